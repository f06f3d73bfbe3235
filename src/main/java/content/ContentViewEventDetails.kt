package content

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * The content view's read (dbContentView: the content with its author, writer and instance), as
 * app.database5.ContentViewQueries implements it and LocalContentRepository observes it.
 */
internal interface ContentViewEventDetails : Transacter {
    fun selectById(contentId: String): Query<DbContentView>
}

package content

import com.squareup.sqldelight.Transacter

/**
 * The content rows' writes (dbContent), as app.database5.ContentQueries implements them and
 * LocalContentRepository calls them.
 */
internal interface TrackingListener : Transacter {
    fun insert(dbContent: Content)

    fun deleteAll()

    fun updateState(content_has_user_liked: Boolean, content_likes_count: Long, contentId: String)
}

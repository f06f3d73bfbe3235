package app.db.content

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.features.content.data.model.DbContentType

/**
 * Content types are stored as JSON text; decoding throws when the stored JSON yields null.
 */
val DbContentTypeAdapters: a_2<DbContentType, String> = object : a_2<DbContentType, String> {
    override fun b(databaseValue: String): DbContentType =
        requireNotNull(fromJsonClass(databaseValue, DbContentType::class.java))

    override fun a(value: DbContentType): String = toJsonClass(value, DbContentType::class.java)
}

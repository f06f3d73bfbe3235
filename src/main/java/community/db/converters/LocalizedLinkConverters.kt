/*
 * SQLDelight column adapter that keeps a DbLocalizedLink in a text column as JSON, using the
 * shared app.db helpers.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbLocalizedLink

object LocalizedLinkConverters {
    internal val converter = object : ColumnAdapter<DbLocalizedLink, String> {
        // If the parse returns null, requireNotNull throws.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbLocalizedLink>(databaseValue))

        override fun encode(value: DbLocalizedLink) = toJsonClass(value)
    }
}

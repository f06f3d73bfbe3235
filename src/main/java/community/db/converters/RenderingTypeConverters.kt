/*
 * SQLDelight column adapter that keeps a DbRenderingType in a text column as JSON, using the
 * shared app.db helpers.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbRenderingType

object RenderingTypeConverters {

    val converter = object : ColumnAdapter<DbRenderingType, String> {
        // If the parse returns null, requireNotNull throws.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbRenderingType>(databaseValue))
        override fun encode(value: DbRenderingType) = toJsonClass(value)
    }
}

/*
 * SQLDelight column adapter that stores a DbSourceType as JSON text through fromJsonClass and
 * toJsonClass.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbSourceType

object SourceTypeConverters {
    val converter = object : ColumnAdapter<DbSourceType, String> {
        // A null parse throws IllegalArgumentException.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbSourceType>(databaseValue))
        override fun encode(value: DbSourceType) = toJsonClass(value)
    }
}

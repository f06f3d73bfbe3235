/*
 * SQLDelight column adapter that stores a DbContainerType as JSON text through fromJsonClass and
 * toJsonClass.
 */
package community.db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.community.data.model.DbContainerType

object ContainerTypeConverters {

    internal val converter = object : ColumnAdapter<DbContainerType, String> {
        // A null parse result throws IllegalArgumentException, so this never returns null.
        override fun decode(databaseValue: String) = requireNotNull(fromJsonClass<DbContainerType>(databaseValue))
        override fun encode(value: DbContainerType) = toJsonClass(value)
    }
}

/*
 * Stores DbUserSimpleSerializable values in a text column as JSON, parsing them back on read.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable

internal val userSimpleConverter = object : ColumnAdapter<DbUserSimpleSerializable, String> {
    override fun decode(databaseValue: String): DbUserSimpleSerializable {
        // A null parse result stops decoding with IllegalArgumentException instead of returning a
        // null the column type cannot hold.
        return requireNotNull(databaseValue.fromJsonClass<DbUserSimpleSerializable>()) {
            "Converting a text value from DB to DbUserSimpleSerializable never produce a null"
        }
    }

    override fun encode(value: DbUserSimpleSerializable): String {
        return value.toJsonClass()
    }
}

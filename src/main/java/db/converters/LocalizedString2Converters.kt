/*
 * Stores DbLocalizedString2 values in a text column as JSON, using the shared JSON helpers for
 * encoding and decoding.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbLocalizedString2

internal val localizedString2Converter = object : ColumnAdapter<DbLocalizedString2, String> {
    override fun decode(databaseValue: String): DbLocalizedString2 {
        // A stored value that parses to null fails at once with IllegalArgumentException instead
        // of leaking a null into a non-null column type.
        return requireNotNull(databaseValue.fromJsonClass<DbLocalizedString2>()) {
            "Converting a text value from DB to DbLocalizedString2 never produce a null"
        }
    }

    override fun encode(value: DbLocalizedString2): String {
        return value.toJsonClass()
    }
}

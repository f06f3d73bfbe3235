/*
 * Keeps DbLocalizedString values in a text column by writing them out as JSON and parsing them
 * back.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import app.storage.model.DbLocalizedString

internal val localizedStringConverter = object : ColumnAdapter<DbLocalizedString, String> {
    override fun decode(databaseValue: String): DbLocalizedString {
        // A null parse result throws IllegalArgumentException through requireNotNull, because
        // there is no fallback value.
        return requireNotNull(databaseValue.fromJsonClass<DbLocalizedString>()) {
            "Converting a text value from DB to DbLocalizedString never produce a null"
        }
    }

    override fun encode(value: DbLocalizedString): String {
        return value.toJsonClass()
    }
}

package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import app.storage.model.DbLocalizedString

/**
 * Stores a DbLocalizedString as JSON text; unreadable stored JSON throws instead of yielding null.
 */
internal val localizedStringConverter = object : a_2<DbLocalizedString, String> {
    override fun b(databaseValue: String): DbLocalizedString {
        return requireNotNull(databaseValue.fromJsonClass<DbLocalizedString>()) {
            "Converting a text value from DB to DbLocalizedString never produce a null"
        }
    }

    override fun a(value: DbLocalizedString): String {
        return value.toJsonClass()
    }
}

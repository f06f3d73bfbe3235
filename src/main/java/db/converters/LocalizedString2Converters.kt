package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.database.model.DbLocalizedString2

/**
 * Stores a DbLocalizedString2 as JSON text; unreadable stored JSON throws instead of yielding
 * null.
 */
internal val localizedString2Converter = object : a_2<DbLocalizedString2, String> {
    override fun b(databaseValue: String): DbLocalizedString2 {
        return requireNotNull(databaseValue.fromJsonClass<DbLocalizedString2>()) {
            "Converting a text value from DB to DbLocalizedString2 never produce a null"
        }
    }

    override fun a(value: DbLocalizedString2): String {
        return value.toJsonClass()
    }
}

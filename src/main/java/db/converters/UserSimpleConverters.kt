package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.features.user.directory.data.model.DbUserSimpleSerializable

/**
 * Stores the user as JSON text; unreadable stored JSON throws instead of yielding null.
 */
internal val userSimpleConverter = object : a_2<DbUserSimpleSerializable, String> {
    override fun b(databaseValue: String): DbUserSimpleSerializable {
        return requireNotNull(databaseValue.fromJsonClass<DbUserSimpleSerializable>()) {
            "Converting a text value from DB to DbUserSimpleSerializable never produce a null"
        }
    }

    override fun a(value: DbUserSimpleSerializable): String {
        return value.toJsonClass()
    }
}

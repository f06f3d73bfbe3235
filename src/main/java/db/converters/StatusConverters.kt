package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.query.a_2
import com.calvinor.android.database.model.DbStatus

internal val statusConverter = object : a_2<DbStatus, String> {
    override fun b(databaseValue: String): DbStatus {
        // A stored value that parses to null throws; there is no default status.
        return requireNotNull(databaseValue.fromJsonClass())
    }

    override fun a(value: DbStatus): String {
        return value.toJsonClass()
    }
}

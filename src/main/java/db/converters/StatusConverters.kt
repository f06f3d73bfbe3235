/*
 * Keeps DbStatus values in a text column as JSON.
 */
package db.converters

import app.db.fromJsonClass
import app.db.toJsonClass
import app.cash.sqldelight.ColumnAdapter
import com.calvinor.android.database.model.DbStatus

internal val statusConverter = object : ColumnAdapter<DbStatus, String> {
    override fun decode(databaseValue: String): DbStatus {
        // A null parse result throws IllegalArgumentException from requireNotNull; there is no
        // default status.
        return requireNotNull(databaseValue.fromJsonClass())
    }

    override fun encode(value: DbStatus): String {
        return value.toJsonClass()
    }
}

package db.converters

import app.db2.DbInstant
import app.query.a_2

/**
 * Stores a DbInstant as its time value in a Long column.
 */
internal val instantConverter = object : a_2<DbInstant, Long> {
    override fun b(databaseValue: Long): DbInstant {
        return DbInstant(databaseValue)
    }

    override fun a(value: DbInstant): Long {
        return value.time
    }
}

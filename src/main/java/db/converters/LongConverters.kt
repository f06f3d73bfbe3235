/*
 * Stores a DbInstant as its raw Long time in an integer column and wraps it back unchanged on
 * read, with no unit conversion either way.
 */
package db.converters

import app.db2.DbInstant
import app.cash.sqldelight.ColumnAdapter

internal val instantConverter = object : ColumnAdapter<DbInstant, Long> {
    override fun decode(databaseValue: Long): DbInstant {
        return DbInstant(databaseValue)
    }

    override fun encode(value: DbInstant): Long {
        return value.time
    }
}

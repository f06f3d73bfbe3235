package app.database

import com.squareup.sqldelight.db.SqlDriver

/**
 * The driver that the query classes run their statements on (execute with identifier, sql,
 * parameters and binders; executeQuery for a cursor): SQLDelight's SqlDriver.
 */
typealias Database = SqlDriver

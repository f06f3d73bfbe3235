/*
 * Builds SQLDelight's Android driver for a fixed SQLite file, created and migrated with Database's
 * schema.
 */
package app.database7

import android.content.Context
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database

fun createDriver(context: Context): SqlDriver =
    AndroidSqliteDriver(Database.schema(), context, "calvinor-core.db")

/*
 * Builds an Android SQLite driver over the file analytics.db from the schema, and a database on
 * any driver using the event column adapters.
 */
package analytics

import android.content.Context
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import dbadapters.DbAnalyticsEventAdapters

fun createAndroidDriver(context: Context): AndroidSqliteDriver =
    AndroidSqliteDriver(AnalyticsDatabase.schema(), context, "analytics.db")

fun createAnalyticsDatabase(driver: SqlDriver): AnalyticsDatabase =
    AnalyticsDatabase.create(driver, DbAnalyticsEventAdapters.columnAdapters())

package analytics

import android.content.Context
import app.config2.AndroidSqliteDriver
import app.database.Database
import dbadapters.DbAnalyticsEventAdapters

fun createAndroidDriver(context: Context): AndroidSqliteDriver =
    AndroidSqliteDriver(AnalyticsDatabase.schema(), context, "analytics.db")

/**
 * The event column adapters must match the schema opened by createAndroidDriver, which stores
 * everything in "analytics.db".
 */
fun createAnalyticsDatabase(driver: Database): AnalyticsDatabase =
    AnalyticsDatabase.create(driver, DbAnalyticsEventAdapters.columnAdapters())

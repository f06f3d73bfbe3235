/*
 * Declares the SQLDelight database for analytics, exposing its queries and transactions; the
 * companion returns the schema and builds instances by delegating to extension functions on this
 * interface's class.
 */
package analytics

import analytics.db.createAnalyticsDatabase
import analytics.db.schema
import analytics5.AnalyticsDao
import analytics5.DbAnalyticsEvent
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

interface AnalyticsDatabase : Transacter {
    val analyticsQueries: AnalyticsDao

    companion object {
        fun schema(): SqlDriver.Schema = AnalyticsDatabase::class.schema()

        fun create(driver: SqlDriver, dbAnalyticsEventAdapter: DbAnalyticsEvent.ColumnAdapters): AnalyticsDatabase =
            AnalyticsDatabase::class.createAnalyticsDatabase(driver, dbAnalyticsEventAdapter)
    }
}

package analytics

import analytics.db.newInstance
import analytics.db.schema
import analytics5.AnalyticsDao
import analytics5.DbAnalyticsEvent
import app.database.Database
import app.query.DatabaseTransactions

interface AnalyticsDatabase : DatabaseTransactions {
    val analyticsQueries: AnalyticsDao

    companion object {
        /**
         * Schema and instance are both resolved from this interface's class, so the interface
         * itself is the key for the generated implementation.
         */
        fun schema(): Database.SchemaCallbacks = AnalyticsDatabase::class.schema

        fun create(driver: Database, dbAnalyticsEventAdapter: DbAnalyticsEvent.ColumnAdapters): AnalyticsDatabase =
            AnalyticsDatabase::class.newInstance(driver, dbAnalyticsEventAdapter)
    }
}

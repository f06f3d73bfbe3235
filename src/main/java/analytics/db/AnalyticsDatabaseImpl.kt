/*
 * Sets up the SQLDelight analytics database on one driver. The class shares that driver between
 * its transacter and its query object, and the nested schema object creates or upgrades the single
 * event table. The schema must have run on the driver before the query object is used, because
 * every query targets that table.
 */
package analytics.db

import analytics.AnalyticsDatabase
import analytics5.DbAnalyticsEvent
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class AnalyticsDatabaseImpl(
    driver: SqlDriver,
    val dbAnalyticsEventAdapter: DbAnalyticsEvent.ColumnAdapters
) : TransacterImpl(driver), AnalyticsDatabase {
    /**
     * Built once per database and given this instance, so its methods can reach the column
     * adapters and the shared listener lists.
     */
    public override val analyticsQueries: AnalyticsEventQueriesImpl = AnalyticsEventQueriesImpl(
        this,
        driver
    )

    object AnalyticsSchema : SqlDriver.Schema {
        // Reported as 2, so migrate below only has to handle upgrades that start at version 1 or
        // earlier.
        public override val version: Int
            get() = 2

        public override fun create(driver: SqlDriver) {
            // New databases get the table directly; the creation date defaults to insert time, so
            // inserts never supply it.
            driver.execute(
                null,
                """
            |CREATE TABLE dbAnalyticsEvent (
            |    analytics_id INTEGER PRIMARY KEY AUTOINCREMENT,
            |    analytics_creation_date INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,
            |    analytics_type TEXT NOT NULL,
            |    analytics_url TEXT,
            |    analytics_rawData TEXT
            |)
            """.trimMargin(),
                0,
                null
            )
        }

        public override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
            // Runs for any upgrade that crosses from 1 or lower to above 1, for example 1 to 2; an
            // upgrade that starts at 2 skips it.
            if (oldVersion <= 1 && newVersion > 1) {
                // Uses the same table definition as create, so migrated and new databases share
                // one layout.
                driver.execute(
                    null,
                    """
              |CREATE TABLE dbAnalyticsEvent (
              |    analytics_id INTEGER PRIMARY KEY AUTOINCREMENT,
              |    analytics_creation_date INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP,
              |    analytics_type TEXT NOT NULL,
              |    analytics_url TEXT,
              |    analytics_rawData TEXT
              |)
              """.trimMargin(),
                    0,
                    null
                )
                // Old play events are copied over as events of type PLAY
                driver.execute(
                    null,
                    """
              |INSERT INTO dbAnalyticsEvent (
              |    analytics_id,
              |    analytics_creation_date,
              |    analytics_type,
              |    analytics_url,
              |    analytics_rawData
              |) SELECT
              |     analytics_id,
              |     analytics_creation_date,
              |     '"PLAY"',
              |     analytics_url,
              |     analytics_rawData
              |FROM dbCalviNorPlayEvent
              """.trimMargin(),
                    0,
                    null
                )
                // The old table is dropped only after its rows are copied, and ids and creation
                // dates carry over unchanged. The copied type text keeps its double quotes, so
                // these rows match a type filter only if analytics_typeAdapter encodes the play
                // type to that same quoted text.
                driver.execute(null, """DROP TABLE dbCalviNorPlayEvent""", 0, null)
            }
        }
    }
}

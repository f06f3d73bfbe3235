/*
 * Runs the analytics queries on SQLite under Robolectric. createEvent lists the rows of one type
 * for a given date, and updateEvent deletes the rows created before its cutoff. The second test
 * builds a version-1 table by hand and lets the app schema's migrate carry its rows forward.
 */
package analytics

import analytics.date.AnalyticsDate
import android.content.Context
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class AnalyticsDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun recordsEventsByTypeAndCleansOnlyThoseBeforeTheCutoff() {
        val queries = createAnalyticsDatabase(createAndroidDriver(context)).analyticsQueries
        // One event has no URL, so both the nullable url column and the type filter are exercised.
        queries.insertEvent(DbAnalyticsType.CALVINOR, null, "{\"id\":1}")
        queries.insertEvent(DbAnalyticsType.PLAY, "https://play.example/events", "{\"id\":2}")
        // The cutoffs lie an hour either side of now, so the rows just inserted fall after hourAgo
        // and before hourAhead.
        val hourAgo = AnalyticsDate(Instant.now().minusSeconds(3600).epochSecond)
        val hourAhead = AnalyticsDate(Instant.now().plusSeconds(3600).epochSecond)

        val recorded = queries.createEvent(DbAnalyticsType.CALVINOR, hourAgo).executeAsList()
        assertEquals(listOf("{\"id\":1}"), recorded.map { it.analytics_rawData })
        assertEquals(DbAnalyticsType.CALVINOR, recorded.single().analytics_type)

        // A cutoff an hour back deletes nothing, since both rows are newer. The cutoff an hour
        // ahead then removes the rows of both types.
        queries.updateEvent(hourAgo)
        assertEquals(1, queries.createEvent(DbAnalyticsType.PLAY, hourAgo).executeAsList().size)

        queries.updateEvent(hourAhead)
        assertTrue(queries.createEvent(DbAnalyticsType.PLAY, hourAgo).executeAsList().isEmpty())
        assertTrue(queries.createEvent(DbAnalyticsType.CALVINOR, hourAgo).executeAsList().isEmpty())
    }

    @Test
    fun upgradeFromVersionOneKeepsThePlayEventsAsPlayEvents() {
        val versionOne = object : SqlDriver.Schema {
            override val version = 1
            override fun create(driver: SqlDriver) {
                driver.execute(null, "CREATE TABLE dbCalviNorPlayEvent (analytics_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "analytics_creation_date INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, analytics_url TEXT, analytics_rawData TEXT)", 0)
            }
            override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) = Unit
        }
        // A null name opens an in-memory database created from versionOne, so it starts at version
        // 1 and its no-op migrate never runs.
        val driver = AndroidSqliteDriver(versionOne, context, null)
        driver.execute(null, "INSERT INTO dbCalviNorPlayEvent(analytics_url, analytics_rawData) VALUES (?, ?)", 2) {
            bindString(1, "https://play.example/events")
            bindString(2, "{\"id\":3}")
        }

        // Only the step from 1 to 2 runs. The row inserted above must come back as a PLAY event
        // with its URL intact.
        AnalyticsDatabase.schema().migrate(driver, 1, 2)

        val hourAgo = AnalyticsDate(Instant.now().minusSeconds(3600).epochSecond)
        val migrated = createAnalyticsDatabase(driver).analyticsQueries.createEvent(DbAnalyticsType.PLAY, hourAgo).executeAsList()
        assertEquals(listOf("https://play.example/events"), migrated.map { it.analytics_url })
    }
}

package analytics

import analytics.date.AnalyticsDate
import android.content.Context
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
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
        queries.insertEvent(DbAnalyticsType.CALVINOR, null, "{\"id\":1}")
        queries.insertEvent(DbAnalyticsType.PLAY, "https://play.example/events", "{\"id\":2}")
        val hourAgo = AnalyticsDate(Instant.now().minusSeconds(3600).epochSecond)
        val hourAhead = AnalyticsDate(Instant.now().plusSeconds(3600).epochSecond)

        val recorded = queries.createEvent(DbAnalyticsType.CALVINOR, hourAgo).executeAsList()
        assertEquals(listOf("{\"id\":1}"), recorded.map { it.analytics_rawData })
        assertEquals(DbAnalyticsType.CALVINOR, recorded.single().analytics_type)

        queries.updateEvent(hourAgo)
        assertEquals(1, queries.createEvent(DbAnalyticsType.PLAY, hourAgo).executeAsList().size)

        queries.updateEvent(hourAhead)
        assertTrue(queries.createEvent(DbAnalyticsType.PLAY, hourAgo).executeAsList().isEmpty())
        assertTrue(queries.createEvent(DbAnalyticsType.CALVINOR, hourAgo).executeAsList().isEmpty())
    }
}

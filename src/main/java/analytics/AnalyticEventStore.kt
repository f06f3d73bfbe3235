package analytics

import com.calvinor.android.analytics.domain.model.AnalyticEvent
import java.time.Instant

/**
 * The local store of analytics events: what is recorded waits here until it is uploaded or
 * cleaned.
 */
interface AnalyticEventStore {
    fun insert(event: AnalyticEvent)

    fun getPlayEventsSince(date: Instant): List<AnalyticEvent.Play>

    fun deletePlayEventsBefore(date: Instant)

    fun getCalviNorEventsSince(date: Instant): List<AnalyticEvent.CalviNor>

    fun getCoveoEventsSince(date: Instant): List<AnalyticEvent.Coveo>

    fun deleteBefore(date: Instant)

    fun deleteOlderThan(date: Instant)

    fun deleteByIds(ids: List<Long>)

    fun clearAll()
}

package analytics5

import analytics.date.AnalyticsDate
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

/**
 * Queries of the dbAnalyticsEvent table (AnalyticsEvent.sq).
 */
interface AnalyticsDao : Transacter {
    fun deleteEvents(ids: Collection<Long>)

    /** Events of the type created after the date. */
    fun createEvent(type: DbAnalyticsType, date: AnalyticsDate): Query<DbAnalyticsEvent>

    fun clear()

    fun insertEvent(type: DbAnalyticsType, url: String?, rawData: String?)

    /** Deletes the events created before the date. */
    fun updateEvent(date: AnalyticsDate)
}

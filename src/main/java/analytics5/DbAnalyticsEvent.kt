/*
 * Holds one stored analytics row as an immutable record, with a multi-line toString that lists
 * every column and a holder for the adapters that convert the date and type columns to and from
 * strings.
 */
package analytics5

import analytics.date.AnalyticsDate
import com.squareup.sqldelight.ColumnAdapter
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType

data class DbAnalyticsEvent(
    val analytics_id: Long,
    val analytics_creation_date: AnalyticsDate,
    val analytics_type: DbAnalyticsType,
    val analytics_url: String?,
    val analytics_rawData: String?,
) {
    override fun toString(): String = """
  |DbAnalyticsEvent [
  |  analytics_id: $analytics_id
  |  analytics_creation_date: $analytics_creation_date
  |  analytics_type: $analytics_type
  |  analytics_url: $analytics_url
  |  analytics_rawData: $analytics_rawData
  |]
  """.trimMargin()

    /**
     * Only the creation date and the type need adapters; each one converts its Kotlin value to and
     * from a String column.
     */
    class ColumnAdapters(
        val analytics_creation_dateAdapter: ColumnAdapter<AnalyticsDate, String>,
        val analytics_typeAdapter: ColumnAdapter<DbAnalyticsType, String>,
    )
}

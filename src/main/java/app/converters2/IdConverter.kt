/*
 * SQLDelight adapter that stores an AnalyticsDate as its Long timestamp and rebuilds the date from
 * that Long when reading.
 */
package app.converters2

import analytics.date.AnalyticsDate
import app.cash.sqldelight.ColumnAdapter

object IdConverter {
    val converter: ColumnAdapter<AnalyticsDate, Long> = object : ColumnAdapter<AnalyticsDate, Long> {
        override fun decode(databaseValue: Long): AnalyticsDate = AnalyticsDate(databaseValue)

        override fun encode(value: AnalyticsDate): Long = value.timestamp
    }
}

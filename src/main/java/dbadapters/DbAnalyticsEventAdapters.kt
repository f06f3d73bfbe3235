/*
 * Maps the analytics event table's two custom columns: the creation date between epoch seconds and
 * SQLite timestamp text, read and written as UTC, and the type through its JSON form.
 * columnAdapters hands both adapters to the generated table's adapter holder.
 */
package dbadapters

import analytics.date.AnalyticsDate
import analytics.fromJson2
import analytics.toJson2
import analytics5.DbAnalyticsEvent
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import com.squareup.sqldelight.ColumnAdapter
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Column adapters of dbAnalyticsEvent: the creation date in the text form of SQLite's
 * CURRENT_TIMESTAMP (UTC), which the column defaults to, and the type as its JSON name.
 */
object DbAnalyticsEventAdapters {
    /**
     * Whole seconds with no zone: epoch second 0 is written as 1970-01-01 00:00:00.
     */
    private val timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    private val creationDateAdapter = object : ColumnAdapter<AnalyticsDate, String> {
        // The text is read as UTC wall time, and text in any other pattern makes parse throw.
        override fun decode(databaseValue: String): AnalyticsDate =
            AnalyticsDate(LocalDateTime.parse(databaseValue, timestampFormat).toEpochSecond(ZoneOffset.UTC))

        // The nanosecond part is always 0, so no fraction is written.
        override fun encode(value: AnalyticsDate): String =
            timestampFormat.format(LocalDateTime.ofEpochSecond(value.timestamp, 0, ZoneOffset.UTC))
    }

    private val typeAdapter = object : ColumnAdapter<DbAnalyticsType, String> {
        override fun decode(databaseValue: String): DbAnalyticsType =
            databaseValue.fromJson2(DbAnalyticsType::class.java) as DbAnalyticsType

        override fun encode(value: DbAnalyticsType): String = value.toJson2(DbAnalyticsType::class.java)
    }

    /**
     * The adapters are passed by position, the creation date adapter first and then the type
     * adapter.
     */
    fun columnAdapters(): DbAnalyticsEvent.ColumnAdapters =
        DbAnalyticsEvent.ColumnAdapters(creationDateAdapter, typeAdapter)
}

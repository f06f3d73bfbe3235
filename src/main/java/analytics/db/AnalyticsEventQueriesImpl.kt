/*
 * Runs every SQL statement against the analytics event table and keeps SQLDelight's listener lists
 * current. Writes (insert, delete by ids, delete before a date, clear) run through the shared
 * driver. They then notify the queries held in queryListeners and changeListeners so observers
 * re-read. The one read, built by createQuery, wraps a SelectAllAfterQuery that registers with
 * changeListeners and maps each cursor row through the column adapters. Types and creation dates
 * cross into SQL only as the adapters' encoded text.
 */
package analytics.db

import analytics.date.AnalyticsDate
import analytics5.AnalyticsDao
import analytics5.DbAnalyticsEvent
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AnalyticsEventQueriesImpl(
    private val database: AnalyticsDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), AnalyticsDao {
    /**
     * Copy-on-write lists, so listeners can be added or removed while a notification iterates over
     * them.
     */
    private val queryListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Passed to every SelectAllAfterQuery, so those queries are the ones refreshed after writes.
     */
    private val changeListeners: MutableList<Query<*>> = copyOnWriteList()

    public override fun deleteEvents(ids: Collection<Long>) {
        // Builds a placeholder group sized to the input; for example, two ids give (?,?).
        val idsIndexes = createArguments(count = ids.size)
        driver.execute(
            null,
            """
      |DELETE
      |FROM dbAnalyticsEvent
      |WHERE analytics_id IN $idsIndexes
            """.trimMargin(),
            ids.size
        ) {
            // Statement indices start at 1, so ids [7, 9] bind 7 to slot 1 and 9 to slot 2.
            ids.forEachIndexed { index, id ->
                bindLong(
                    index = index + 1,
                    long = id
                )
            }
        }
        // Runs after the delete, so observers re-read a table that no longer holds those rows.
        notifyQueries(-941215785) {
            database.analyticsQueries.queryListeners + database.analyticsQueries.changeListeners
        }
    }

    /**
     * Writes nothing: it returns a lazy read of events of the given type created after date,
     * mapped straight into DbAnalyticsEvent.
     */
    public override fun createEvent(type: DbAnalyticsType, date: AnalyticsDate): Query<DbAnalyticsEvent> {
        return createQuery(
            type = type,
            date = date
        ) { analyticsId: Long, analyticsCreationDate: AnalyticsDate, analyticsType: DbAnalyticsType, analyticsUrl: String?, analyticsRawData: String? ->
            DbAnalyticsEvent(
                analyticsId,
                analyticsCreationDate,
                analyticsType,
                analyticsUrl,
                analyticsRawData
            )
        }
    }

    /**
     * Removes every row without resetting the AUTOINCREMENT counter, so later ids keep rising.
     */
    public override fun clear() {
        driver.execute(
            942034967,
            """
      |DELETE
      |FROM dbAnalyticsEvent
            """.trimMargin(),
            0,
            null
        )
        notifyQueries(942034967) {
            database.analyticsQueries.queryListeners + database.analyticsQueries.changeListeners
        }
    }

    public override fun insertEvent(
        analyticsType: DbAnalyticsType,
        analyticsUrl: String?,
        analyticsRawData: String?
    ) {
        // Id and creation date are left to the column defaults; the type goes through its adapter,
        // while url and raw data bind as given, null included.
        driver.execute(
            identifier = 1912301112,
            sql = """
      |INSERT INTO dbAnalyticsEvent(analytics_type, analytics_url, analytics_rawData)
      |VALUES (?,?, ?)
            """.trimMargin(),
            parameters = 3
        ) {
            encode(
                analyticsType = analyticsType,
                analyticsUrl = analyticsUrl,
                analyticsRawData = analyticsRawData
            )
        }
        notifyQueries(1912301112) {
            database.analyticsQueries.queryListeners + database.analyticsQueries.changeListeners
        }
    }

    /**
     * Deletes every event created strictly before date. The bound value is the adapter's text, so
     * the cut-off depends on that text comparing with stored dates in time order.
     */
    public override fun updateEvent(date: AnalyticsDate) {
        driver.execute(
            identifier = 758697590,
            sql = """
      |DELETE
      |FROM dbAnalyticsEvent
      |WHERE dbAnalyticsEvent.analytics_creation_date < ?
            """.trimMargin(),
            parameters = 1
        ) {
            bindString(
                index = 1,
                string = database.dbAnalyticsEventAdapter.analytics_creation_dateAdapter.encode(date)
            )
        }
        notifyQueries(758697590) {
            database.analyticsQueries.queryListeners + database.analyticsQueries.changeListeners
        }
    }

    /**
     * Reads columns 0–4 in table order. Id, date and type are unwrapped with !! because the schema
     * declares them non-null, with the id as primary key; url and raw data stay nullable.
     */
    public fun <T : Any> createQuery(
        type: DbAnalyticsType,
        date: AnalyticsDate,
        mapper: (
            analyticsId: Long,
            analyticsCreationDate: AnalyticsDate,
            analyticsType: DbAnalyticsType,
            analyticsUrl: String?,
            analyticsRawData: String?
        ) -> T
    ): Query<T> = SelectAllAfterQuery(type, date) { cursor ->
        mapper(
            cursor.getLong(index = 0)!!,
            database.dbAnalyticsEventAdapter.analytics_creation_dateAdapter.decode(cursor.getString(index = 1)!!),
            database.dbAnalyticsEventAdapter.analytics_typeAdapter.decode(cursor.getString(index = 2)!!),
            cursor.getString(index = 3),
            cursor.getString(index = 4)
        )
    }

    /**
     * Binds values in the order of the INSERT column list.
     */
    private fun SqlPreparedStatement.encode(
        analyticsType: DbAnalyticsType,
        analyticsUrl: String?,
        analyticsRawData: String?
    ) {
        bindString(index = 1, string = database.dbAnalyticsEventAdapter.analytics_typeAdapter.encode(analyticsType))
        bindString(index = 2, string = analyticsUrl)
        bindString(index = 3, string = analyticsRawData)
    }

    private inner class SelectAllAfterQuery<out T : Any>(
        private val type: DbAnalyticsType,
        private val date: AnalyticsDate,
        mapper: (SqlCursor) -> T
    ) : Query<T>(changeListeners, mapper) {
        /**
         * Runs on every execution and on every re-read after a notification, binding the stored
         * type and date again; the date filter is strictly later.
         */
        public override fun execute(): SqlCursor = driver.executeQuery(
            identifier = 1366297174,
            sql = """
      |SELECT dbAnalyticsEvent.*
      |FROM dbAnalyticsEvent
      |WHERE dbAnalyticsEvent.analytics_type == ? AND dbAnalyticsEvent.analytics_creation_date > ?
            """.trimMargin(),
            parameters = 2
        ) {
            bindParameters(
                type = type,
                date = date
            )
        }

        /**
         * Label shown when the query is printed.
         */
        public override fun toString(): String = "AnalyticsEvent.sq:selectAllAfter"

        @Suppress("NAME_SHADOWING")
        private fun SqlPreparedStatement.bindParameters(type: DbAnalyticsType, date: AnalyticsDate) {
            bindString(index = 1, string = database.dbAnalyticsEventAdapter.analytics_typeAdapter.encode(type))
            bindString(index = 2, string = database.dbAnalyticsEventAdapter.analytics_creation_dateAdapter.encode(date))
        }
    }
}

package app.analytics2

import app.analytics2.AnalyticEventMapper.coveoRequestToJson
import app.analytics2.AnalyticEventMapper.calviNorRequestToJson
import app.analytics2.AnalyticEventMapper.playRequestToJson
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.database.analytics.data.model.DbAnalyticsType
import analytics.AnalyticsDatabase
import analytics.date.AnalyticsDate
import java.time.Instant
import analytics.AnalyticEventStore

/**
 * Implementation of AnalyticEventStore using AnalyticsDatabase
 *
 * @property database The AnalyticsDatabase instance for database operations
 */
internal class AnalyticEventRepository(
    private val database: AnalyticsDatabase,
) : AnalyticEventStore {

    /**
     * Insert an analytic event into the database
     */
    override fun insert(event: AnalyticEvent) {
        // Each event type is written in its own transaction; the when covers Play, CalviNor and
        // Coveo, and any new subtype needs a branch here.
        when (event) {
            is AnalyticEvent.Play -> database.transaction {
                insertPlayEvent(event)
            }
            is AnalyticEvent.CalviNor -> database.transaction {
                insertCalviNorEvent(event)
            }
            is AnalyticEvent.Coveo -> database.transaction {
                insertCoveoEvent(event)
            }
        }
    }

    private fun insertPlayEvent(event: AnalyticEvent) {
        // The cast throws if a different event type reaches this function; insert only calls it
        // from the Play branch.
        event as AnalyticEvent.Play
        database.analyticsQueries.insertEvent(
            type = DbAnalyticsType.PLAY,
            url = event.analyticsUrl,
            rawData = playRequestToJson(event.request),
        )
    }

    private fun insertCalviNorEvent(
        event: AnalyticEvent,
    ) {
        // The cast throws for any type other than CalviNor; only the CalviNor branch of insert calls
        // it.
        event as AnalyticEvent.CalviNor

        // CalviNor and Coveo rows store a null url; only Play rows carry one, and reading them back
        // does not need it.
        database.analyticsQueries.insertEvent(
            type = DbAnalyticsType.CALVINOR,
            rawData = calviNorRequestToJson(event.request),
            url = null,
        )
    }

    private fun insertCoveoEvent(
        event: AnalyticEvent,
    ) {
        event as AnalyticEvent.Coveo

        database.analyticsQueries.insertEvent(
            type = DbAnalyticsType.COVEO,
            rawData = coveoRequestToJson(event.request),
            url = null,
        )
    }

    // region Play Events

    /**
     * Get stored Play events queried with the specified date; rows that cannot be mapped are skipped
     */
    override fun getPlayEventsSince(date: Instant): List<AnalyticEvent.Play> {
        // The Instant is reduced to whole epoch seconds, so sub-second precision is lost; for
        // example 1.9 seconds becomes 1.
        return database.analyticsQueries
            .createEvent(DbAnalyticsType.PLAY, AnalyticsDate(date.epochSecond))
            .executeAsList()
            .mapNotNull { value ->
                with(AnalyticEventMapper) { value.toPlayEvent() }
            }
    }

    override fun deletePlayEventsBefore(date: Instant) {
        // This runs the same query as deleteBefore and deleteOlderThan and passes no type, so it
        // is not limited to Play rows.
        database.analyticsQueries.updateEvent(AnalyticsDate(date.epochSecond))
    }

    // endregion

    // region CalviNor Events

    /**
     * Get stored CalviNor events queried with the specified date; rows that cannot be mapped are skipped
     */
    override fun getCalviNorEventsSince(date: Instant): List<AnalyticEvent.CalviNor> {
        return database.analyticsQueries
            .createEvent(DbAnalyticsType.CALVINOR, AnalyticsDate(date.epochSecond))
            .executeAsList()
            .mapNotNull { value ->
                with(AnalyticEventMapper) { value.toCalviNorEvent() }
            }
    }

    // endregion

    // region Coveo Events

    /**
     * Get stored Coveo events queried with the specified date; rows that cannot be mapped are skipped
     */
    override fun getCoveoEventsSince(date: Instant): List<AnalyticEvent.Coveo> {
        return database.analyticsQueries
            .createEvent(DbAnalyticsType.COVEO, AnalyticsDate(date.epochSecond))
            .executeAsList()
            .mapNotNull { value ->
                with(AnalyticEventMapper) { value.toCoveoEvent() }
            }
    }

    // endregion

    // region Cleanup

    override fun deleteBefore(date: Instant) {
        database.analyticsQueries.updateEvent(AnalyticsDate(date.epochSecond))
    }

    override fun deleteOlderThan(date: Instant) {
        database.analyticsQueries.updateEvent(AnalyticsDate(date.epochSecond))
    }

    /**
     * Delete specific events by their IDs, in batches of 100
     */
    override fun deleteByIds(ids: List<Long>) {
        database.transaction {
            deleteInBatches(ids)
        }
    }

    private fun deleteInBatches(ids: List<Long>) {
        // With 250 ids this issues three deleteEvents calls of 100, 100 and 50, all inside one
        // transaction, so they commit or fail together; an empty list makes no calls.
        ids.chunked(100).forEach { batch ->
            database.analyticsQueries.deleteEvents(batch)
        }
    }

    /**
     * Clear all analytics events from the database
     */
    override fun clearAll() {
        // This runs outside a transaction and removes rows of every type.
        database.analyticsQueries.clear()
    }

    // endregion
}

/*
 * Reads each of the three event kinds from the local store and launches one coroutine per upload
 * in the injected scope; stored rows are deleted only when their post returns success. The local
 * reads and owner lookups run synchronously in executeRequest, while network calls and deletions
 * continue in the scope afterwards. Failures are not retried here: the rows stay stored for a
 * later run to pick up.
 */
package com.calvinor.android.analytics.domain

import analytics.AnalyticRemoteDataSource
import analytics.AnalyticEventStore
import app.util3.ErrorMessage
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.account2.OwnerLocalDataSource
import app.result3.Result
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import timber.log.Timber
import usecase.Cancellable

/**
 * Reads the locally stored events and sends them to the relevant endpoints depending on their
 * type.
 *
 * Fails silently when trying to send events: events are only deleted locally once sent successfully.
 * Once the send operations have been launched, calls deliverResponse with a [Finished] object
 * without waiting for them to complete.
 * There are 3 types of events:
 * - Coveo events, sent for the owner's organization.
 * - CalviNor events, sent for the owner's organization.
 * - Play events, grouped and sent by their analytics URL.
 *
 * The operations are independent of each other. Order is not guaranteed when sending them.
 */
class SendAnalyticsEventsUseCase(
    private val scope: CoroutineScope,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val analyticsLocalDataSource: AnalyticEventStore,
    private val analyticsRemoteDataSource: AnalyticRemoteDataSource,
    requestValues: RequestValues,
) : Cancellable<SendAnalyticsEventsUseCase.RequestValues, SendAnalyticsEventsUseCase.Finished>(requestValues) {

    object Finished : Cancellable.ResponseValue
    /**
     * The same instant is passed as the lower bound to all three store queries in a run.
     */
    data class RequestValues(val after: Instant) : Cancellable.RequestValues

    abstract class ResponseValues : Cancellable.ResponseValue

    abstract class Callback : Cancellable.Callback<Finished>

    private fun sendCoveoEvents(requestValue: RequestValues) {
        val coveoEvents = analyticsLocalDataSource.getCoveoEventsSince(requestValue.after)
        /**
         * An event with a null id is still posted, but mapNotNull drops it here, so it is never
         * deleted after success.
         */
        val coveoEventIds = coveoEvents.mapNotNull { it.id }
        val coveoEventRequests = coveoEvents.map { it.request }
        Timber.d("${coveoEvents.size} coveo event(s) to send")

        /**
         * If there is no owner or organization id, nothing is posted and the Coveo events stay in
         * the store.
         */
        val organizationId = ownerLocalDataSource.getOwner()?.organizationInfo?.id
        if (organizationId != null && coveoEvents.isNotEmpty()) {
            // The coroutine deletes only the ids captured above, so events stored after this read
            // are untouched even when the post succeeds.
            scope.launch {
                val result = requestCoveoEvents(organizationId, coveoEventRequests)
                // A failed post is ignored, leaving the rows in place for a later run whose bound
                // still covers them.
                if (result is Result.Success) {
                    analyticsLocalDataSource.deleteByIds(coveoEventIds)
                }
            }
        }
    }

    private fun sendCalviNorEvents(requestValue: RequestValues) {
        val calviNorEvents = analyticsLocalDataSource.getCalviNorEventsSince(requestValue.after)
        val calviNorEventIds = calviNorEvents.mapNotNull { it.id }
        val calviNorEventRequests = calviNorEvents.map { it.request }
        Timber.d("${calviNorEvents.size} calvinor event(s) to send")

        val organizationId = ownerLocalDataSource.getOwner()?.organizationInfo?.id
        // Same rule as Coveo: with no organization id, CalviNor events are kept rather than
        // dropped.
        if (organizationId != null && calviNorEvents.isNotEmpty()) {
            scope.launch {
                val result = requestCalviNorEvents(organizationId, calviNorEventRequests)
                if (result is Result.Success) {
                    analyticsLocalDataSource.deleteByIds(calviNorEventIds)
                }
            }
        }
    }

    private fun sendPlayEvents(requestValue: RequestValues) {
        val playEvents = analyticsLocalDataSource.getPlayEventsSince(requestValue.after)
        Timber.d("${playEvents.size} play event(s) to send")

        if (playEvents.isNotEmpty()) {
            // Example: events with URLs A, A, B give two launches, two requests posted to A and
            // one to B; each group is deleted on its own, so A's rows can go while B's stay after
            // a failure.
            val groupedEvents = playEvents.groupBy { it.analyticsUrl }
            groupedEvents.forEach {
                val (url, events) = it
                val ids = events.mapNotNull { event -> event.id }
                val youtubeEventRequests = events.map { event -> event.request }
                scope.launch {
                    val result = requestPlayEvents(url, youtubeEventRequests)
                    if (result is Result.Success) {
                        analyticsLocalDataSource.deleteByIds(ids)
                    }
                }
            }
        }
    }

    /**
     * Maps the data source's CoveoResult onto the shared Result type so the caller checks only
     * Result.Success, which carries true.
     */
    private suspend fun requestCoveoEvents(
        organizationId: String,
        requests: List<CoveoEventRequest>,
    ): Result =
        when (val result = analyticsRemoteDataSource.postCoveoEvents(organizationId, requests)) {
            is CoveoResult.Success -> Result.Success(true)
            is CoveoResult.Error -> Result.Failure(result.error)
        }

    private suspend fun requestCalviNorEvents(
        organizationId: String,
        requests: List<CalviNorEventRequest>,
    ): Result =
        when (val result = analyticsRemoteDataSource.postCalviNorEvents(organizationId, requests)) {
            is CalviNorResult.Success -> Result.Success(true)
            is CalviNorResult.Error -> Result.Failure(result.error)
        }

    /**
     * Like the other request helpers, but targets the event's own analytics URL rather than an
     * organization id.
     */
    private suspend fun requestPlayEvents(
        analyticsUrl: String,
        requests: List<PlayEventRequest>,
    ): Result =
        when (val result = analyticsRemoteDataSource.postPlayEvents(analyticsUrl, requests)) {
            is PlayResult.Success -> Result.Success(true)
            is PlayResult.Error -> Result.Failure(result.error)
        }

    override fun execute(requestValues: RequestValues) {
        executeRequest(requestValues)
    }

    /**
     * Open so a subclass can change the sequence; the posts launched here may still be running, or
     * may fail, when the callback fires.
     */
    protected open fun executeRequest(requestValues: RequestValues) {
        sendPlayEvents(requestValues)
        sendCalviNorEvents(requestValues)
        sendCoveoEvents(requestValues)

        // Finished is reported once the work is launched, not when it completes, so it does not
        // mean any event was sent.
        onSuccess(Finished)
    }
}

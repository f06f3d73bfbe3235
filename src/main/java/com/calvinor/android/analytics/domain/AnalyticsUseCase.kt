/*
 * Facade that builds one analytics task per call and hands it to a task handler, together with the
 * caller's callback. Deleting expired events goes to the database handler and uploading pending
 * events goes to the API handler, and each gets a cutoff computed the same way. logEvent writes a
 * single event straight to the local store without going through a handler.
 */
package com.calvinor.android.analytics.domain

import kotlinx.coroutines.CoroutineScope
import analytics.AnalyticEventStore
import analytics.AnalyticRemoteDataSource
import app.account2.OwnerLocalDataSource
import usecase.Cancellable
import usecase.DatabaseTaskHandler
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject

class AnalyticsUseCase @Inject constructor(
    private val scope: CoroutineScope,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val analyticsLocalDataSource: AnalyticEventStore,
    private val analyticsRemoteDataSource: AnalyticRemoteDataSource,
    @ApiThreadTaskHandler private val apiTaskHandler: DatabaseTaskHandler,
    @DatabaseThreadTaskHandler private val databaseTaskHandler: DatabaseTaskHandler
) {
    /**
     * The cutoff is now minus EXPIRATION_PERIOD_HOURS, computed fresh on each call; for example, a
     * call at 12:00 gives 10:00.
     */
    private fun getCutoffTime(): Instant {
        val earliestEventTime = Instant.now()
        return earliestEventTime.minus(EXPIRATION_PERIOD_HOURS, ChronoUnit.HOURS)
    }

    fun deleteOldEvents(callback: Cancellable.Callback<DeleteOldEventsUseCase.ResponseValue>) {
        val deleteRequestValues = DeleteOldEventsUseCase.RequestValues(getCutoffTime())
        val deleteUseCase = DeleteOldEventsUseCase(
            analyticsLocalDataSource,
            deleteRequestValues
        )
        databaseTaskHandler.execute(deleteUseCase, callback)
    }

    fun uploadPendingEvents(callback: Cancellable.Callback<SendAnalyticsEventsUseCase.Finished>) {
        val responseValues = SendAnalyticsEventsUseCase.RequestValues(getCutoffTime())
        val useCase = SendAnalyticsEventsUseCase(
            scope,
            ownerLocalDataSource,
            analyticsLocalDataSource,
            analyticsRemoteDataSource,
            responseValues
        )
        apiTaskHandler.execute(useCase, callback)
    }

    fun logEvent(event: AnalyticEvent) {
        analyticsLocalDataSource.insert(event)
    }

    companion object {
        /**
         * Both the delete cutoff and the upload cutoff come from this 2-hour window.
         */
        internal const val EXPIRATION_PERIOD_HOURS = 2L
    }
}

/*
 * Cancellable task that removes local analytics events older than a given instant. execute runs
 * three store deletions with the same cutoff, then reports success with the data-free
 * ResponseValue singleton.
 */
package com.calvinor.android.analytics.domain

import analytics.AnalyticEventStore
import usecase.Cancellable
import java.time.Instant

class DeleteOldEventsUseCase constructor(
    private val analyticsLocalDataSource: AnalyticEventStore,
    requestValues: RequestValues
) : Cancellable<DeleteOldEventsUseCase.RequestValues, DeleteOldEventsUseCase.ResponseValue>(requestValues) {

    override fun execute(requestValues: RequestValues) {
        deleteEvents(requestValues)
    }

    protected fun deleteEvents(requestValues: RequestValues) {
        analyticsLocalDataSource.deleteBefore(requestValues.before)
        analyticsLocalDataSource.deleteOlderThan(requestValues.before)
        analyticsLocalDataSource.deletePlayEventsBefore(requestValues.before)
        // Reached only after all three deletions return, so a deletion that throws skips the
        // success callback here.
        onSuccess(ResponseValue)
    }

    data class RequestValues(
        val before: Instant
    ) : Cancellable.RequestValues

    object ResponseValue : Cancellable.ResponseValue

    abstract class Callback : Cancellable.Callback<ResponseValue>
}

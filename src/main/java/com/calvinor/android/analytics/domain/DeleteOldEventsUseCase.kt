package com.calvinor.android.analytics.domain

import analytics.AnalyticEventStore
import task.Cancellable
import java.time.Instant

class DeleteOldEventsUseCase constructor(
    private val analyticsLocalDataSource: AnalyticEventStore,
    requestValues: RequestValues
) : Cancellable<DeleteOldEventsUseCase.RequestValues, DeleteOldEventsUseCase.ResponseValue>(requestValues) {

    override fun run(requestValues: RequestValues) {
        deleteEvents(requestValues)
    }

    /**
     * Removes events older than before from all three stores, then always reports success; the
     * result carries no count.
     */
    protected fun deleteEvents(requestValues: RequestValues) {
        analyticsLocalDataSource.deleteEventsBefore(requestValues.before)
        analyticsLocalDataSource.deleteUploadedEventsBefore(requestValues.before)
        analyticsLocalDataSource.deletePendingEventsBefore(requestValues.before)
        // Success is sent only after all three deletes return; if any of them throws, this line is
        // not reached.
        notifySuccess(ResponseValue)
    }

    data class RequestValues(
        val before: Instant
    ) : Cancellable.RequestValues

    object ResponseValue : Cancellable.ResponseValue

    abstract class Callback : Cancellable.Callback<ResponseValue>
}

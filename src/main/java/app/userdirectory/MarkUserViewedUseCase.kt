/*
 * Records in the local account data source that a user was viewed at a given instant, then reports
 * success with an empty response. It runs as a UseCase and carries its input in
 * MarkUserViewedRequestValues.
 */
package app.userdirectory

import app.time.Timestamp
import usecase.BaseUseCase.RequestValues
import usecase.BaseUseCase.ResponseValue
import usecase.UseCase

class MarkUserViewedUseCase(private val userDirectoryLocalDataSource: AccountLocalDataSource,
                            request: MarkUserViewedUseCase.MarkUserViewedRequestValues)
    : UseCase<MarkUserViewedUseCase.MarkUserViewedRequestValues, MarkUserViewedUseCase.EmptyResponseValue>(request) {

    /**
     * The request handed in by the UseCase framework is passed straight on.
     */
    override fun executeUseCase(requestValues: MarkUserViewedRequestValues) {
        updateLastViewed(requestValues)
    }


    /**
     * Success is notified only after markViewed returns; if markViewed throws, the next line never
     * runs and no success is sent.
     */
    protected fun updateLastViewed(requestValues: MarkUserViewedRequestValues) {
        userDirectoryLocalDataSource.markViewed(requestValues.userId, requestValues.organizationId, requestValues.latestViewedInstant)
        // notify result
        notifySuccess(EmptyResponseValue)
    }


    data class MarkUserViewedRequestValues(val userId: String,
                                           val organizationId: String,
                                           val latestViewedInstant: Timestamp) : RequestValues {
        override fun toString(): String =
                "RequestValues(userId=$userId, organizationId=$organizationId, latestViewedInstant=$latestViewedInstant)"
    }


    /**
     * A singleton with no data, used only to signal that the write finished.
     */
    object EmptyResponseValue : ResponseValue

}

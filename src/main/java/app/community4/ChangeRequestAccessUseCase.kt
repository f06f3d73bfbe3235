/*
 * Moves one community's request-access state from a given value to a target value through the
 * repository, then reports the outcome. An OperationError becomes an error callback carrying its
 * message, and OperationIdle becomes a success carrying the NoChange marker. The repository call
 * returns before either callback fires.
 */
package app.community4

import app.community.AccessRequestState
import app.feed2.OperationState
import usecase.Cancellable
import usecase.UseCase

class ChangeRequestAccessUseCase(
    private val repository: CommunityRepository,
    request: RequestValues,
) : UseCase<ChangeRequestAccessUseCase.RequestValues, ChangeRequestAccessUseCase.NoChange>(request) {
    override fun executeUseCase(requestValues: RequestValues) {
        handleRequest(requestValues as RequestValues)
    }

    protected fun handleRequest(requestValues: RequestValues) {
        val result: OperationState = repository.updateRequestAccessState(
            requestValues.communityId,
            requestValues.fromRequestAccessState,
            requestValues.toRequestAccessState
        )

        when(result) {
            is OperationState.OperationError -> {
                notifyError(result.errorMsg)
            }
            is OperationState.OperationIdle -> notifySuccess(NoChange)
        }
    }

    data class RequestValues(
        val communityId: String,
        val fromRequestAccessState : AccessRequestState,
        val toRequestAccessState : AccessRequestState,
    ) : UseCase.RequestValues

    /**
     * Success carries no data, so this single object serves every call.
     */
    object NoChange : Cancellable.ResponseValue
}

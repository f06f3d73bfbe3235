/*
 * Asks the repository to move one community from a given follow state to a target state, then
 * reports the outcome through the callback. An OperationError passes its message to notifyError,
 * while OperationIdle counts as success.
 */
package app.community4

import app.community.FollowState
import app.feed2.OperationState
import usecase.UseCase

class FollowCommunityUseCase(
    private val communityRepository: CommunityRepository,
    request: RequestValues)
  : UseCase<FollowCommunityUseCase.RequestValues,
    FollowCommunityUseCase.FollowSuccessResponse>(request) {

  protected override fun executeUseCase(requestValues: RequestValues) {
    val operationState = communityRepository.updateFollowState(
        requestValues.communityId,
        requestValues.fromFollowState,
        requestValues.toFollowState)
    when (operationState) {
      is OperationState.OperationError -> notifyError(operationState.errorMsg)
      is OperationState.OperationIdle -> notifySuccess(FollowSuccessResponse)
    }.safe()
  }

  /**
   * A singleton, because a successful follow change carries no data.
   */
  object FollowSuccessResponse: UseCase.ResponseValue

  data class RequestValues(val communityId: String, val fromFollowState: FollowState, val toFollowState: FollowState)
    : UseCase.RequestValues
}

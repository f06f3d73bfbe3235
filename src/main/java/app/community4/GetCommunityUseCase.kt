/*
 * Loads a community through the repository, using the caller's reference and analytics flag. A
 * Success state is saved to the local data source and then returned in ResponseValue; a Failure
 * passes its error to notifyError and saves nothing.
 */
package app.community4

import app.community.Community
import app.community.FilterUiState
import app.community.select.CommunityRef
import usecase.UseCase

class GetCommunityUseCase(
  private val communityRepository: CommunityRepository,
  private val localDataSource: CommunityLocalDataSource,
  request: RequestValues)
  : UseCase<GetCommunityUseCase.RequestValues, GetCommunityUseCase.ResponseValue>(request) {

  protected override fun executeUseCase(requestValues: RequestValues) {
    val uiState = communityRepository.loadCommunity(
      requestValues.communityIdentifier,
      requestValues.analyticsEnabled
    )
    when(uiState) {
      is FilterUiState.Failure -> notifyError(uiState.error)
      is FilterUiState.Success -> {
        // The save comes before notifySuccess so that local reads, such as the manager's
        // ConnectedUser refresh, already see this data when the callback runs.
        localDataSource.saveCommunity(uiState.data)
        notifySuccess(
          ResponseValue(
            uiState.data
          )
        )
      }
    }.safe()
  }

  data class ResponseValue(
    val community: Community
  ): UseCase.ResponseValue

  data class RequestValues(
    val communityIdentifier: CommunityRef,
    val analyticsEnabled: Boolean?
  ) : UseCase.RequestValues
}

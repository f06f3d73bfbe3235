/*
 * Coordinates community actions and live community data for callers. Follow, load and
 * access-change requests are each wrapped in a use case and run on apiTaskHandler with the
 * caller's callback. Subscriptions are kept per community id: the first subscriber creates a
 * CommunityObservable and a DataSetObserver registered with the repository. Each repository change
 * or new subscription runs ConnectedUser on databaseTaskHandler and sends the result to that
 * observable. Every subscribe should be paired with an unsubscribe, so the last one for an id
 * removes both map entries and the repository registration.
 */
package app.community4

import android.database.DataSetObserver
import app.account2.OwnerLocalDataSource
import app.community.Community
import app.community.select.CommunityRef
import app.feature4.FeatureToggle
import app.helpers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import usecase.CommunityObservable
import usecase.CommunityObserver
import usecase.DatabaseTaskHandler
import usecase.UseCase

class CommunityFollowManager(
    private val communityRepository: CommunityRepository,
    private val communityLocalDataSource: CommunityLocalDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val apiTaskHandler: DatabaseTaskHandler,
    private val databaseTaskHandler: DatabaseTaskHandler,
    private val dispatcherProvider: DispatcherProvider
) {

  /**
   * Both maps share keys: an id gets entries in both in subscribe and loses both in unsubscribe,
   * so an observer entry exists only while its observable does.
   */
  private val observablesByCommunityId = mutableMapOf<String, CommunityObservable>()
  private val observersByCommunityId = mutableMapOf<String, DataSetObserver>()

  /**
   * Returns navigation flow for community by identifier.
   */
  fun getNavigationFlow(communityIdentifier: CommunityRef.ById): Flow<*> {
    // filterNotNull holds back the query until an owner exists, and flatMapLatest drops the
    // previous query whenever a new owner arrives, so results always follow the current owner's
    // organization; flowOn moves this upstream work to the io dispatcher.
    return ownerLocalDataSource.observeOwner().filterNotNull().flatMapLatest { owner ->
      communityLocalDataSource.observeCommunityFollow(
          organizationId = owner.organizationInfo.id,
          communityId = communityIdentifier.id,
          followStateOnly = FeatureToggle.NEW_COMMUNITY_NAVIGATION.isEnabled()
      )
    }.flowOn(dispatcherProvider.io())
  }


  /**
   * Follows a community
   */
  fun followCommunity(
      request: FollowCommunityUseCase.RequestValues,
      callback: UseCase.Callback<FollowCommunityUseCase.FollowSuccessResponse>?
  ) {
    val useCase = FollowCommunityUseCase(
        communityRepository,
        request
    )
    // The outcome reaches the caller only through callback, which may be null.
    apiTaskHandler.execute(useCase, callback)
  }

  /**
   * Gets a community for the identifier given in [request].
   */
  fun getCommunity(
      request: GetCommunityUseCase.RequestValues,
      callback: UseCase.Callback<GetCommunityUseCase.ResponseValue>?
  ): GetCommunityUseCase {
    val useCase = GetCommunityUseCase(
        communityRepository,
        communityLocalDataSource,
        request
    )
    apiTaskHandler.execute(useCase, callback)
    // The started use case is returned so the caller keeps a reference to the running request.
    return useCase
  }

  /**
   * Subscribe to community data.
   */
  fun subscribe(communityId: String, observer: CommunityObserver) {
    var observable = observablesByCommunityId[communityId]
    // Only the first subscriber for an id builds the observable and hooks into the repository;
    // later subscribers reuse it.
    if (observable == null) {
      observable = CommunityObservable()
      val changeObserver = createChangeObserver(communityId)
      observablesByCommunityId[communityId] = observable
      observersByCommunityId[communityId] = changeObserver
      communityRepository.registerObserver(communityId, changeObserver)
    }
    observable.registerObserver(observer)
    // Runs on every subscribe, so a late subscriber gets data at once, and existing observers of
    // the same id are notified again.
    refreshCommunity(communityId)
  }

  /**
   * Executes a community request owner use case
   */
  fun requestOwnerUpdate(
      request: ChangeRequestAccessUseCase.RequestValues,
      callback: UseCase.Callback<ChangeRequestAccessUseCase.NoChange>?
  ) {
    val useCase = ChangeRequestAccessUseCase(communityRepository, request)
    apiTaskHandler.execute(useCase, callback)
  }

  /**
   * Unsubscribe from community data.
   */
  fun unsubscribe(communityId: String, observer: CommunityObserver) {
    // Unsubscribing an id that was never subscribed does nothing.
    val observable = observablesByCommunityId[communityId]
    if (observable != null) {
      observable.unregisterObserver(observer)
      // The repository observer stays registered until the last observer for this id leaves.
      if (!observable.hasObservers()) {
        observablesByCommunityId.remove(communityId)
        val changeObserver = observersByCommunityId[communityId]
        if (changeObserver != null) {
          communityRepository.unregisterObserver(communityId,
              changeObserver)
          observersByCommunityId.remove(communityId)
        }
      }
    }
  }

  // Reloads the community whenever the repository reports a change for it.
  private fun createChangeObserver(communityId: String): DataSetObserver {
    return object : DataSetObserver() {
      override fun onChanged() {
        refreshCommunity(communityId)
      }
    }
  }

  /**
   * Maps a ConnectedUser result onto the subscribers of one community id.
   */
  private fun createResponseCallback(communityId: String): UseCase.Callback<ConnectedUser.Response> {
    return object : UseCase.Callback<ConnectedUser.Response> {
      override fun onSuccess(
          response: ConnectedUser.Response) {
        // The observable is looked up at delivery time, so a result that arrives after the last
        // unsubscribe is dropped by the safe calls.
        val observable = observablesByCommunityId[communityId]
        val community = response.community
        // A missing community is reported as a failure instead of being delivered.
        if (community == null) {
          observable?.notifyFailure()
        } else {
          observable?.notifySuccess(
              CommunityWrapper(community))
        }
      }

      // ConnectedUser reads the local copy and reports no error.
      override fun onError(error: String) {}
    }
  }

  private fun refreshCommunity(communityId: String) {
    // Uses databaseTaskHandler, not the api handler, because this reads the local copy.
    val useCase = ConnectedUser(
        communityRepository,
        ConnectedUser.Request(communityId)
    )
    databaseTaskHandler.execute(useCase, createResponseCallback(communityId))
  }

  /**
   * Wraps the community so it can be passed to observable.notifySuccess.
   */
  class CommunityWrapper(val community: Community)
}

/*
 * Takes over the ask-to-join intent and sends a membership request instead of passing that intent
 * on; every other action goes to next unchanged. It first dispatches SyncStarted, then in a new
 * job builds request values from the space's permission flags and hands them to
 * CommunityFollowManager together with a callback. The callback marks the membership as pending in
 * the repository and reports success, or reports the error as SyncFailed. If no request can be
 * built, success is dispatched directly.
 */
package app.middleware

import app.store3.ApiFields
import app.community.AccessRequestState
import app.community4.ChangeRequestAccessUseCase
import app.community4.CommunityFollowManager
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.events.SyncState
import app.feed5.FeedRepository
import app.content13.MembershipStatus
import app.content13.Space
import app.store3.Store
import usecase.UseCase
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SpaceRequestMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: FeedRepository,
    private val communityUseCase: CommunityFollowManager
) : Middleware<Action> {

    /**
     * Job of the latest join request; a repeated click cancels it before starting another.
     */
    private var currentJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val currentSpace = (store.currentState as SpaceDetailsState).space

        // The join intent never reaches the reducer, and the space comes from the state as it was
        // before this action. With no space loaded, the intent is passed to next like any other
        // action.
        if (action is FeedIntent.OnAskToJoinClicked && currentSpace != null) {
            store.dispatch(SyncState.SyncStarted)
            currentJob?.cancel()
            currentJob = scope.async {
                // fromFlags combines "may request membership" and "already pending"; a null result
                // means no request is sent, otherwise its value is paired with REQUEST_PENDING.
                val permissionRequest: ChangeRequestAccessUseCase.RequestValues? =
                    AccessRequestState.fromFlags(
                        currentSpace.myPermissions.canRequestMembership,
                        currentSpace.myMembership.status == MembershipStatus.PENDING
                    )?.let {
                        ChangeRequestAccessUseCase.RequestValues(
                            currentSpace.spaceId.id,
                            it,
                            AccessRequestState.REQUEST_PENDING
                        )
                    }
                permissionRequest?.let {
                    if (!isActive) return@async
                    communityUseCase.requestOwnerUpdate(
                        it, buildCallback(store, currentSpace)
                    )
                }
                // With no request there is no callback, so the sync is closed as succeeded here.
                if (permissionRequest == null && isActive) store.dispatch(SyncState.SyncSucceeded)
            }
        } else next(action)
    }

    private fun buildCallback(
        store: ApiFields<Action, *>,
        space: Space
    ) = SpaceRequestCallback(store, space)

    /**
     * Declared inner so that it can use the middleware's scope.
     */
    private inner class SpaceRequestCallback(
        private val store: ApiFields<Action, *>,
        private val space: Space
    ) : UseCase.Callback<ChangeRequestAccessUseCase.NoChange> {

        override fun onSuccess(response: ChangeRequestAccessUseCase.NoChange) {
            handleResponse(response)
        }

        private fun handleResponse(response: ChangeRequestAccessUseCase.NoChange) {
            // Mark the membership as pending locally once the request went through
            scope.launch {
                spaceUseCases.updateSpaceMeta(space.spaceId, MembershipStatus.PENDING)
            }
            // Dispatched immediately, without waiting for the launched repository update to
            // finish.
            store.dispatch(SyncState.SyncSucceeded)
        }

        override fun onError(error: String) {
            handleError(error)
        }

        private fun handleError(error: String) {
            // The raw error string is wrapped by ErrorMessage.FACTORY before it reaches the state.
            store.dispatch(SyncState.SyncFailed(ErrorMessage.FACTORY.create(error)))
        }
    }
}

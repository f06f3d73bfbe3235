/*
 * Restarts the user-likes load when an Init or Retry intent arrives and the query entity changed,
 * a failed load is being retried, or the state is refreshing. Every other message passes straight
 * down the chain. It snapshots the query, forwards the intent, then compares the snapshot with the
 * new query before deciding. A restart cancels the in-flight request, emits Idle and starts
 * loadSocialContacts, keeping the handle in pending. The callback clears pending and dispatches
 * Succeeded or Failed through the store, so results re-enter the whole pipeline.
 */
package app.middleware8

import app.feature3.GetUserLikesUseCase
import app.feature3.GetUserLikesUseCase.UserLikeListRequestValues
import app.feature3.GetUserLikesUseCase.UserLikeListResponseValue
import app.feature3.SocialSharingRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import usecase.Cancellable
import userlist.UserListEvent
import userlist.UserListIntent
import userlist.UserListLoadingState
import userlist.UserListMessage
import userlist.UserListState
import app.util3.ErrorMessage

class CancelMiddleware(
    private val useCase: SocialSharingRepository,
) : Middleware<UserListMessage> {
    /**
     * Handle of the in-flight load. invoke sets it, and the callback clears it through setPending.
     */
    private var pending: GetUserLikesUseCase? = null

    /**
     * Does nothing when no load is pending. Otherwise it cancels the load, emits Loading
     * downstream and forgets the handle.
     */
    private fun cancelPending(next: Next<Action>) {
        val cancelable = pending
        if (cancelable != null) {
            cancelable.cancel()
            next.invoke(UserListEvent.Loading)
            pending = null
        }
    }

    private fun createCallback(store: ApiFields<UserListMessage, *>): Cancellable.Callback<UserLikeListResponseValue> {
        return object : Cancellable.Callback<UserLikeListResponseValue> {
            override fun onSuccess(response: UserLikeListResponseValue) {
                setPending(null)
                store.dispatch(
                    UserListEvent.Succeeded(
                        response.cursor,
                        response.hasMore,
                        response.users,
                    ),
                )
            }

            override fun onError(error: String) {
                setPending(null)
                store.dispatch(UserListEvent.Failed(ErrorMessage.FACTORY.fromText(error)))
            }
        }
    }

    override fun invoke(
        action: UserListMessage,
        store: ApiFields<UserListMessage, *>,
        next: Next<Action>,
    ) {
        // Re-reads currentState on every call, so reads taken after next.invoke see whatever
        // downstream handling changed.
        fun state() = store.currentState as UserListState
        if (action !is UserListIntent.Init && action !is UserListIntent.Retry) {
            next.invoke(action)
            return
        }

        val prevEntityId = state().query?.entityId
        val prevEntityType = state().query?.entityType

        next.invoke(action)

        val entityId = state().query?.entityId
        val entityType = state().query?.entityType
        val isPullToRefresh = state().refreshing

        // For example, entityId 7 before and 8 after gives true, while null both times gives
        // false.
        val entityChanged = entityId != prevEntityId || entityType != prevEntityType
        val isActionRetryButWasError = ((action is UserListIntent.Retry) && (state().userListLoadingState is UserListLoadingState.Error))

        // Restart loading when the query changed, a failed load is retried, or on pull-to-refresh.
        if (entityChanged || isActionRetryButWasError || isPullToRefresh) {
            if (entityId != null && entityType != null) {
                cancelPending(next)

                // Idle follows the Loading that cancelPending may have emitted, and comes before
                // the new request starts.
                next.invoke(UserListEvent.Idle)
                pending =
                    useCase.loadSocialContacts(
                        UserLikeListRequestValues(
                            entityId = entityId,
                            entityType = entityType,
                        ),
                        createCallback(store),
                    )
            } else {
                next.invoke(action)
            }
        } else {
            next.invoke(action)
        }
    }

    fun setPending(pending: GetUserLikesUseCase?) {
        this.pending = pending
    }
}

package app.middleware8

import app.feature3.GetUserLikesUseCase
import app.feature3.GetUserLikesUseCase.UserLikeListRequestValues
import app.feature3.GetUserLikesUseCase.UserLikeListResponseValue
import app.feature3.SocialSharingRepository
import app.store3.Store
import usecase.Cancellable
import userlist.UserListEvent
import userlist.UserListIntent
import userlist.UserListLoadingState
import userlist.UserListMessage
import userlist.UserListState
import app.util3.ErrorMessage

/**
 * Middleware that starts a likes load on Init or Retry and cancels the one already in flight
 * before starting another.
 */
class CancelMiddleware(
    private val useCase: SocialSharingRepository,
) : (UserListMessage, Store<UserListState>, (UserListMessage) -> Unit) -> Unit {
    private var pending: GetUserLikesUseCase? = null

    /**
     * Cancels the in-flight request, if any, emits Loading and clears the reference; with nothing
     * pending it emits nothing.
     */
    private fun cancelPending(next: (UserListMessage) -> Unit) {
        val cancelable = pending
        if (cancelable != null) {
            cancelable.cancel()
            next.invoke(UserListEvent.Loading)
            pending = null
        }
    }

    private fun createCallback(store: Store<UserListState>): Cancellable.Callback<UserLikeListResponseValue, ErrorMessage> {
        return object : Cancellable.Callback<UserLikeListResponseValue, ErrorMessage> {
            override fun onSuccess(response: UserLikeListResponseValue) {
                // Clears pending before dispatching, so a later intent is not treated as still in
                // flight.
                setPending(null)
                store.dispatch(
                    UserListEvent.Succeeded(
                        response.cursor,
                        response.hasMore,
                        response.users,
                    ),
                )
            }

            override fun onError(error: ErrorMessage) {
                setPending(null)
                store.dispatch(UserListEvent.Failed(error))
            }
        }
    }

    override fun invoke(
        action: UserListMessage,
        store: Store<UserListState>,
        next: (UserListMessage) -> Unit,
    ) {
        // Every other message goes straight through to the next step.
        if (action !is UserListIntent.Init && action !is UserListIntent.Retry) {
            next.invoke(action)
            return
        }

        // The query is read before and after next so a change made by handling this intent can be
        // detected.
        val prevEntityId = store.state.query?.entityId
        val prevEntityType = store.state.query?.entityType

        next.invoke(action)

        val entityId = store.state.query?.entityId
        val entityType = store.state.query?.entityType
        val isPullToRefresh = store.state.isRefreshing

        val entityChanged = entityId != prevEntityId || entityType != prevEntityType
        // Read after next has run, so this sees the loading state after the Retry was handled.
        val isActionRetryButWasError = ((action is UserListIntent.Retry) && (store.state.userListLoadingState is UserListLoadingState.Error))

        // Restart loading when the query changed, a failed load is retried, or on pull-to-refresh.
        if (entityChanged || isActionRetryButWasError || isPullToRefresh) {
            // A load needs both id and type; otherwise the action is only forwarded again.
            if (entityId != null && entityType != null) {
                cancelPending(next)

                // Idle is emitted after cancelling, so the new load starts from a clean state.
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
                // Here the action reaches next a second time.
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

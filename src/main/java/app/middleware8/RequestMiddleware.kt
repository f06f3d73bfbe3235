/*
 * Starts the next page load for LoadNextPage or Refresh intents when the list state allows it. It
 * reads the state before forwarding anything. If a request is already pending, the loading state
 * is Idle, the entity id or type is missing, or hasMore is not true, the message goes straight
 * down the chain. Otherwise it emits Loading, starts loadSocialContacts from the stored cursor,
 * keeps the handle in pending and then forwards the intent. The callback clears pending and
 * dispatches Succeeded or Failed through the store.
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
import userlist.UserListFailed
import userlist.UserListIntent
import userlist.UserListLoading
import userlist.UserListLoadingState
import userlist.UserListMessage
import userlist.UserListState
import userlist.UserListSucceeded
import app.util3.ErrorMessage

class RequestMiddleware(
    private val useCase: SocialSharingRepository,
) : Middleware<UserListMessage> {
    /**
     * Non-null from request start until the callback clears it. While it is set, every message
     * passes through untouched, so only one request runs at a time.
     */
    private var pending: GetUserLikesUseCase? = null

    private fun createCallback(store: ApiFields<UserListMessage, *>): Cancellable.Callback<UserLikeListResponseValue> {
        return object : Cancellable.Callback<UserLikeListResponseValue> {
            override fun onSuccess(response: UserLikeListResponseValue) {
                setPending(null)
                store.dispatch(
                    UserListSucceeded(
                        response.cursor,
                        response.hasMore,
                        response.users,
                    ),
                )
            }

            override fun onError(error: String) {
                setPending(null)
                store.dispatch(UserListFailed(ErrorMessage.FACTORY.fromText(error)))
            }
        }
    }

    override fun invoke(
        action: UserListMessage,
        store: ApiFields<UserListMessage, *>,
        next: Next<Action>,
    ) {
        fun state() = store.currentState as UserListState
        val isIdle =
            (state().userListLoadingState is UserListLoadingState.Idle)
        val entityId = state().query?.entityId
        val entityType = state().query?.entityType
        val cursor = state().cursor
        // A null hasMore counts as false and blocks a request.
        val hasMore = state().hasMore == true

        if (pending != null || isIdle || entityId == null || entityType == null || !hasMore) {
            next.invoke(action)
            return
        }

        // Only page loads and refreshes start a request here.
        val isLoadNextPage = action is UserListIntent.LoadNextPage
        val isRefresh = action is UserListIntent.Refresh

        if (isLoadNextPage || isRefresh) {
            // Loading is emitted ahead of both the request and the intent itself.
            next.invoke(UserListLoading)

            pending =
                useCase.loadSocialContacts(
                    UserLikeListRequestValues(
                        cursor,
                        entityId,
                        entityType,
                    ),
                    createCallback(store),
                )

            next.invoke(action)
        }
    }

    fun setPending(pending: GetUserLikesUseCase?) {
        this.pending = pending
    }
}

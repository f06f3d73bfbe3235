/*
 * Runs a user directory search whenever an UpdateQueryAction changes the mention query to a
 * non-empty value. The action is forwarded first so the reducer stores the new userQuery, which is
 * then compared with the value read beforehand. A changed, non-empty query cancels any earlier
 * search, emits CommentDeleteState.Deleting and requests up to DEFAULT_SIZE users. An empty or
 * null query cancels instead and emits Idle. The single pendingRequest is shared with the
 * callback, which clears it and dispatches the result through the store.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.CommentDeleteState
import app.comments2.SaveCommentState
import app.comments2.UpdateQueryAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import usecase.UseCase
import app.userdirectory.UserDirectoryRepository
import app.userdirectory.UserDirectorySearchUseCase
import app.util3.ErrorMessage
import user.SearchUserQuery

class UserDirectoryMiddleware(
    private val userDirectoryUseCase: UserDirectoryRepository
) : Middleware<Action> {
    private var pendingRequest: UserDirectorySearchUseCase? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is UpdateQueryAction) {
            // Throws ClassCastException if the store's state is not a SaveCommentState.
            val state = store.currentState as SaveCommentState
            val prevQuery = state.userQuery
            next.invoke(action)
            val query = (store.currentState as SaveCommentState).userQuery
            val changed = (prevQuery != query)
            val empty = (query?.isEmpty() ?: true)
            // An unchanged non-empty query, such as "bo" staying "bo", starts nothing and leaves
            // any running search alone.
            if ((!empty && changed)) {
                cancelPending(next)
                next.invoke(CommentDeleteState.Deleting)
                pendingRequest = userDirectoryUseCase.runSearch(
                    UserDirectorySearchUseCase.SearchRequestValues(
                        SearchUserQuery(requireNotNull(query)),
                        DEFAULT_SIZE
                    ),
                    createCallback(store)
                )
            } else if (empty) {
                cancelPending(next)
                next.invoke(CommentDeleteState.Idle)
            }
        } else {
            next.invoke(action)
        }
    }

    private fun cancelPending(next: Next<Action>) {
        if (pendingRequest != null) {
            pendingRequest!!.cancel()
            // Deleted is emitted only when a search was actually cancelled.
            next.invoke(CommentDeleteState.Deleted)
            pendingRequest = null
        }
    }

    private fun createCallback(store: ApiFields<Action, *>): UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue> =
        object : UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue> {

            override fun onSuccess(response: UserDirectorySearchUseCase.SearchResponseValue) {
                // Cleared so a later cancelPending neither cancels a finished search nor emits
                // Deleted.
                pendingRequest = null
                store.dispatch(CommentDeleteState.DeleteSucceeded(response))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(CommentDeleteState.DeleteFailed(ErrorMessage.create(error)))

            }

        }

    companion object {

        private const val DEFAULT_SIZE = 10

    }
}

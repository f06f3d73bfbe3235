/*
 * Runs a user search whenever the query in the state changes to a non-empty value, keeping at most
 * one request in flight. The query is compared before and after next, and an older request is
 * cancelled before a new one starts. The result comes back through a callback that dispatches
 * success or failure to the store. Other actions only pass through.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.postedit.SavePostState
import app.postedit.UpdateQueryAction
import app.postedit.VideoResultState
import app.store3.Store
import app.userdirectory.UserDirectoryRepository
import app.userdirectory.UserDirectorySearchUseCase
import app.util3.ErrorMessage
import usecase.UseCase
import user.SearchUserQuery

internal class UserDirectoryMiddleware(private val userDirectoryUseCase: UserDirectoryRepository) :
    Middleware<Action> {

    companion object

    /**
     * Holds the search currently running. It is set when a search starts and cleared by
     * cancelPending or by either callback.
     */
    internal var pendingRequest: UserDirectorySearchUseCase? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is UpdateQueryAction -> {
                val oldQuery = (store.currentState as SavePostState).userQuery
                next(action)

                val newQuery = (store.currentState as SavePostState).userQuery

                val isDirty = oldQuery != newQuery
                val isEmpty = newQuery.isNullOrEmpty()

                // For example, "an" to "ann" cancels any pending search, passes Empty and starts a
                // search for up to 10 users. "ann" to "" cancels and passes Idle. An unchanged
                // non-empty query does nothing more.
                when {
                    !isEmpty && isDirty -> {
                        cancelPending(next)

                        next(VideoResultState.Empty)

                        pendingRequest = userDirectoryUseCase.runSearch(
                            request =
                            UserDirectorySearchUseCase.SearchRequestValues(
                                query = SearchUserQuery(
                                    requireNotNull(newQuery)
                                ),
                                count = 10,
                            ),
                            callback = createCallback(store),
                        )
                    }

                    isEmpty -> {
                        cancelPending(next)

                        next(VideoResultState.Idle)
                    }
                }
            }

            else -> next(action)
        }

    }


    private fun createCallback(store: ApiFields<Action, *>) = object :
        UseCase.Callback<UserDirectorySearchUseCase.SearchResponseValue> {
        override fun onSuccess(response: UserDirectorySearchUseCase.SearchResponseValue) {
            pendingRequest = null

            store.dispatch(VideoResultState.OnSucceed(response))
        }

        override fun onError(error: String) {
            pendingRequest = null

            store.dispatch(VideoResultState.OnFailed(ErrorMessage.create(error)))
        }
    }

    /**
     * Loading is passed on only when a request was actually pending, so in the caller it comes
     * before Empty or Idle.
     */
    private fun cancelPending(next: Next<Action>) {
        if (pendingRequest != null) {
            pendingRequest?.cancel()

            next(VideoResultState.Loading)

            pendingRequest = null
        }
    }
}

/*
 * Folds user list intents and load events into a new UserListState by copying the previous state
 * with only the affected fields changed, and any other message returns the previous state as it
 * is. The reducer is built once and shared through getReducer.
 */
package reducer2

import app.core.fn.Reducer
import userlist.UserListEvent
import userlist.UserListIntent
import userlist.UserListLoadingState
import userlist.UserListMessage
import userlist.UserListState

object DetailsReducer {

    private val REDUCER = Reducer(::reduce)

    fun getReducer() = REDUCER

    private fun reduce(prev: UserListState, action: UserListMessage): UserListState {
        return when (action) {

            is UserListIntent.Init -> {
                prev.copy(
                        query = action.userLikeListQuery,
                        refreshing = action.forceRefresh
                )
            }

            is UserListEvent.Idle -> {
                prev.copy(userListLoadingState = UserListLoadingState.Idle)
            }

            is UserListEvent.Succeeded -> {
                // A successful load clears refreshing, stores the paging cursor and hasMore, and
                // replaces the loading state with the returned list.
                prev.copy(
                        refreshing = false,
                        cursor = action.cursor,
                        hasMore = action.hasMore,
                        userListLoadingState = UserListLoadingState.Data(action.userList)
                )
            }

            is UserListEvent.Failed -> {
                // Failure also clears refreshing but leaves cursor and hasMore as they were.
                prev.copy(
                        refreshing = false,
                        userListLoadingState = UserListLoadingState.Error(action.errorMessage)
                )
            }

            else -> prev
        }
    }
}

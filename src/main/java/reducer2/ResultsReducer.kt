/*
 * Reduces load-more messages for the user list: loading, success and failure set loadMoreState,
 * and success appends the next page. Any other message leaves the state as it is.
 */
package reducer2

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import userlist.UserListFailed
import userlist.UserListLoading
import userlist.UserListLoadingState
import userlist.UserListMessage
import userlist.UserListState
import userlist.UserListSucceeded

object ResultsReducer {

    private val REDUCER = Reducer(::reduce)

    fun getReducer() = REDUCER

    private fun reduce(prev: UserListState, action: UserListMessage): UserListState {
        return when (action) {

            is UserListLoading -> {
                prev.copy(loadMoreState = SimpleLoadingState.Loading)
            }

            is UserListSucceeded -> {
                // A page is appended only onto a list already in the Data state; for example, 20
                // shown users plus 10 loaded gives 30, while the cursor and hasMore move on to the
                // new page.
                if (prev.userListLoadingState is UserListLoadingState.Data) {
                    // append the loaded users to the list that is already shown
                    prev.copy(
                            loadMoreState = SimpleLoadingState.Idle,
                            cursor = action.cursor,
                            hasMore = action.hasMore,
                            userListLoadingState =
                            prev.userListLoadingState.copy(userList = prev.userListLoadingState.userList + action.userList)
                    )
                } else {
                    // Without a shown list the page is dropped and loadMoreState is not reset.
                    prev
                }
            }

            is UserListFailed -> {
                prev.copy(
                        loadMoreState = SimpleLoadingState.Error(action.errorMessage),
                )
            }

            else -> prev
        }
    }
}

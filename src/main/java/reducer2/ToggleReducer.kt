/*
 * Tracks which user is selected: SelectUser stores the user, Close clears it to null, and every
 * other message returns the previous state unchanged.
 */
package reducer2

import app.core.fn.Reducer
import userlist.UserListIntent
import userlist.UserListMessage
import userlist.UserListState

object ToggleReducer {

    private val REDUCER = Reducer(::reduce)

    fun getReducer() = REDUCER

    private fun reduce(prev: UserListState, action: UserListMessage): UserListState {
        return when (action) {

            is UserListIntent.SelectUser -> {
                prev.copy(selectedUser = action.user)
            }

            is UserListIntent.Close -> {
                prev.copy(selectedUser = null)
            }

            else -> prev
        }
    }

}

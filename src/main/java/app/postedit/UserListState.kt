package app.postedit

import app.util3.ErrorMessage

//The list of users from the model
sealed class UserListState {
    object Loading : UserListState()
    /**
     * The list is untyped, so readers must cast each element themselves.
     */
    data class Data(val userList: List<*>) : UserListState()
    data class Error(val error: ErrorMessage) : UserListState()
    object Empty : UserListState()
    object Cleared : UserListState()
}

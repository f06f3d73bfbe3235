package chat

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * OnData can hold an error next to its users, and isSearchQuery tells search results from the full
 * list.
 */
sealed class UsersState {
    object Loading: UsersState()
    data class Error(val error: ErrorMessage): UsersState()
    object Empty: UsersState()
    data class OnData(
        val users: List<User>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage?,
        val isSearchQuery: Boolean
    ): UsersState()
}

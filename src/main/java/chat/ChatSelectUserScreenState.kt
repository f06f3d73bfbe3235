package chat

import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * OnData can hold an error next to its users, and search tells search results from the full
 * list.
 */
sealed class ChatSelectUserScreenState {
    object Loading: ChatSelectUserScreenState()
    data class ErrorState(val error: ErrorMessage): ChatSelectUserScreenState()
    object Empty: ChatSelectUserScreenState()
    data class OnData(
        val users: List<ChatUser>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage?,
        val search: Boolean
    ): ChatSelectUserScreenState()
}

package chat

/**
 * The outcome of reading the current user's chat id (the chat token's user id), or the error
 * message to show.
 */
sealed class CurrentUserNameResult {
    data class Success(val userId: String) : CurrentUserNameResult()
    data class Error(val message: String) : CurrentUserNameResult()
}

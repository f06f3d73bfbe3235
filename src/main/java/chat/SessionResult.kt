package chat

/**
 * The outcome of looking up the chat session's owner: the owner's chat parameter, or the error
 * message to show.
 */
sealed class SessionResult {
    data class Success(val param: ChatOwnerParam) : SessionResult()
    data class Error(val message: String) : SessionResult()
}

package app.feed2

/**
 * UI states of a parse: in progress, failed with a message, or nothing to show.
 */
sealed class ParseResult {
    object Loading : ParseResult()
    data class Error(val errorMessage: String) : ParseResult()
    object Empty : ParseResult()
}

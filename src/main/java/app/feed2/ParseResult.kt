package app.feed2

/**
 * UI states of a parse: nothing to show, failed with a message, or in progress.
 */
sealed class ParseResult {
    object Empty : ParseResult()
    data class Error(val errorMessage: String) : ParseResult()
    object Loading : ParseResult()
}

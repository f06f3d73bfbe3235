package app.content2

import app.util3.ErrorMessage
import content2.Content

/**
 * A content fetched from the server; NotFound when the server or the mapping has none.
 */
sealed class ContentFetchResult {
    data class Success(val data: Content) : ContentFetchResult()

    data object NotFound : ContentFetchResult()

    data class Failure(val error: ErrorMessage) : ContentFetchResult()
}

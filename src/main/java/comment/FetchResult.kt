package comment

import app.util3.ErrorMessage

/**
 * Result of fetching every page of a content item's comments: the comments, or why the fetch
 * failed.
 */
sealed class FetchResult {
    data class Success(val value: CommentList) : FetchResult()
    data class Error(val error: ErrorMessage) : FetchResult()
}

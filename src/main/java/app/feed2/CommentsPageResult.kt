package app.feed2

import com.calvinor.android.http.model.ApiComment

/**
 * The outcome of saving a comment: the comment the server answered, or the message of the error
 * with a flag the store sets on some failures.
 */
sealed class CommentsPageResult {
    data class Success(val comment: ApiComment) : CommentsPageResult()

    data class Error @JvmOverloads constructor(val message: String, val success: Boolean = false) : CommentsPageResult()
}

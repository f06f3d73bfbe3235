/*
 * Outcome of a comment load: paged items with a cursor and a has-more flag, or an error message.
 */
package app.comment2

import com.calvinor.android.http.model.ApiComment
import comment.Item
import app.util3.ErrorMessage

sealed class CommentsResult {

    data class Success(
        val comments: List<Item>,
        val apiComments: List<ApiComment>?,
        val cursor: String?,
        val hasMore: Boolean
    ) : CommentsResult()

    data class Error(val error: ErrorMessage) : CommentsResult()
}

package app.errors

import app.util3.ErrorMessage

/**
 * The error that the content details screen shows over its comments or its content: each case names
 * what failed, the keyed ones the comment that it failed on.
 */
sealed class CommentError {
    data class ActionFailed(val error: ErrorMessage) : CommentError()
    data class KeyedLoadFailed(val key: String, val error: ErrorMessage) : CommentError()
    data class RelevantFailed(val key: String, val error: ErrorMessage) : CommentError()
    data class NotRelevantFailed(val key: String, val error: ErrorMessage) : CommentError()
    data class TranslationFailed(val key: String, val throwable: ErrorMessage) : CommentError()
    data class ShareFailed(val error: ErrorMessage) : CommentError()
    data class ContentLoadFailed(val errorMessage: ErrorMessage) : CommentError()
    data class ContentUnavailable(val errorMessage: ErrorMessage) : CommentError()
    data class ContentForbidden(val errorMessage: ErrorMessage) : CommentError()
}

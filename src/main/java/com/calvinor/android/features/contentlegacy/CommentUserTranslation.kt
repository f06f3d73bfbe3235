/*
 * Status of one comment's translation: not translated, in progress, loaded with its data, or
 * failed with an error message.
 */
package com.calvinor.android.features.contentlegacy

import app.util3.ErrorMessage

sealed class CommentUserTranslation {
    object NotTranslated : CommentUserTranslation()
    object Translating : CommentUserTranslation()
    data class Data(val commentTranslation: comment.CommentTranslation) : CommentUserTranslation()
    data class Error(val errorMessage: ErrorMessage) : CommentUserTranslation()
}

/*
 * Completion handler for a comment translation job: only an ElroNiaCancellationException is
 * reported, wrapped as an ErrorMessage and dispatched as Refresh for the comment id, and a null or
 * other cause dispatches nothing.
 */
package com.calvinor.android.features.contentlegacy

import com.calvinor.android.features.contentlegacy.utils.ElroNiaCancellationException
import comment.CommentItem
import app.util3.ErrorMessage

internal class TranslationErrorCoroutine(
    private val error: Throwable?,
    private val viewModel: ContentDetailViewModel,
    private val comment: CommentItem
) {
    suspend fun run() {
        if (error is ElroNiaCancellationException) {
            val id = comment.id
            val errorMsg = ErrorMessage.FACTORY.create(error.errorMessage)
            viewModel.commentTranslationStore.dispatch(SearchChannelCommand.Refresh(id, errorMsg))
        }
    }
}

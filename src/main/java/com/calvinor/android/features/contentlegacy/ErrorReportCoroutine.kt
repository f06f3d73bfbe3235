/*
 * Completion handler for a content translation job: only an ElroNiaCancellationException becomes a
 * Failure in contentTranslationStore, and any other outcome is ignored.
 */
package com.calvinor.android.features.contentlegacy

import com.calvinor.android.features.contentlegacy.utils.ElroNiaCancellationException

internal class ErrorReportCoroutine(
    private val error: Throwable?,
    private val viewModel: ContentDetailViewModel
) {
    suspend fun run() {
        if (error is ElroNiaCancellationException) {
            viewModel.contentTranslationStore.dispatch(ContentTranslationAction.Failure(error.errorMessage))
        }
    }
}

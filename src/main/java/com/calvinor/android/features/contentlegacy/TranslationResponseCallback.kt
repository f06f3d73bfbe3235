package com.calvinor.android.features.contentlegacy

import com.calvinor.android.features.contentlegacy.utils.ElroNiaCancellationException
import kotlinx.coroutines.CancellableContinuation
import translate.TranslateText
import usecase.UseCase
import kotlin.coroutines.resume

/**
 * Bridges the callback-based translate use case to a suspended continuation.
 */
internal class TranslationResponseCallback(
    private val continuation: CancellableContinuation<String>
) : UseCase.Callback<TranslateText.Response, String> {
    override fun onSuccess(response: TranslateText.Response) {
        continuation.resume(response.result.text)
    }

    override fun onError(error: String) {
        // Errors cancel with a typed exception so completion handlers can tell them from ordinary
        // cancellation.
        continuation.cancel(ElroNiaCancellationException(error))
    }
}

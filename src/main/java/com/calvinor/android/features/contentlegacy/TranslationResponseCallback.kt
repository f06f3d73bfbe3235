/*
 * Adapts the callback-based translation use case to the continuation requestTranslation suspends
 * on. Success resumes with the response's contentText, and an error cancels with an
 * ElroNiaCancellationException carrying the message.
 */
package com.calvinor.android.features.contentlegacy

import com.calvinor.android.features.contentlegacy.utils.ElroNiaCancellationException
import kotlinx.coroutines.CancellableContinuation
import elronia.ElroNiaUseCase
import usecase.UseCase
import kotlin.coroutines.resume

internal class TranslationResponseCallback(
    private val continuation: CancellableContinuation<String>
) : UseCase.Callback<ElroNiaUseCase.ResponseValue> {
    override fun onSuccess(response: ElroNiaUseCase.ResponseValue) {
        continuation.resume(response.elroNia.contentText)
    }

    override fun onError(error: String) {
        // The awaiting code sees this cancellation as a thrown exception, which the completion
        // handlers check for.
        continuation.cancel(ElroNiaCancellationException(error))
    }
}

/*
 * Runs one translation request through a TranslationService and reports the outcome through the
 * UseCase callbacks onSuccess or onError. Blank text returns an empty Translation without calling
 * the service; otherwise the service's TranslateResult becomes a ResponseValue or an error.
 */
package elronia

import app.translation2.TranslateResult
import app.translation2.Translation
import app.translation2.TranslationMode
import usecase.BaseUseCase
import usecase.UseCase

class ElroNiaUseCase(
    elroNiaRemoteDataSource: TranslationService,
    request: RequestValues,
) : UseCase<ElroNiaUseCase.RequestValues,
        ElroNiaUseCase.ResponseValue>(request) {

    private val remoteDataSource: TranslationService = elroNiaRemoteDataSource

    override fun executeUseCase(requestValues: RequestValues) {
        // Blank means empty or whitespace-only, so "  " yields Translation("") and makes no remote
        // call.
        if (requestValues.contentText.isBlank()) {
            onSuccess(ResponseValue(Translation("")))
            // Without this return, the service would still be called and a second result reported.
            return
        }

        // The error is passed on as is, and a successful translation is wrapped in ResponseValue.
        when (val response = remoteDataSource.translate(
                requestValues.targetLang,
                requestValues.contentText,
                requestValues.contentType
        )) {
            is TranslateResult.Error -> onError(response.error)
            is TranslateResult.Success -> onSuccess(ResponseValue(response.translation))
        }
    }

    class RequestValues(
        val targetLang: String,
        val contentText: String,
        val contentType: TranslationMode
    ) : UseCase.RequestValues

    class ResponseValue(val elroNia: Translation) : BaseUseCase.ResponseValue
}

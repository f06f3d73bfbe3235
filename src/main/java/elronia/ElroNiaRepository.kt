/*
 * Wraps a TranslationRepository and turns its RemoteTranslationResult into an ElroNiaResult,
 * passing the error or data through unchanged.
 */
package elronia

import app.translation2.ElroNiaResult
import app.translation2.RemoteTranslationResult
import app.translation2.TranslationMode

class ElroNiaRepository(
    elroNiaRemoteDataSource: TranslationRepository
) {
    private val remoteDataSource: TranslationRepository = elroNiaRemoteDataSource

    suspend fun translate(
        targetLang: String,
        text: String,
        contentType: TranslationMode,
    ): ElroNiaResult {

        // The when has no else branch, so it must cover every RemoteTranslationResult case for the
        // expression to compile.
        return when (
            val result = remoteDataSource.translate(targetLang, text, contentType)
        ) {
            is RemoteTranslationResult.Failure -> ElroNiaResult.Failure(result.error)
            is RemoteTranslationResult.Success -> ElroNiaResult.Success(result.data)
        }
    }
}

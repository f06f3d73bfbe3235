/*
 * Implements the renderer's translation by handing non-blank text to a remote source on the IO
 * dispatcher; null or blank text returns an empty success without any remote call.
 */
package app.translation.data

import app.core.LanguageCode
import app.render.Renderer
import app.render.Renderer.RenderFormat
import app.result2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class TranslationRepository(
    private val remoteDataSource: RemoteDataSource,
    private val computationDispatcher: CoroutineContext = Dispatchers.Default,
    private val ioDispatcher: CoroutineContext = Dispatchers.IO,
) : Renderer {

    interface RemoteDataSource {
        suspend fun translate(
            targetLanguage: LanguageCode,
            value: String,
            format: RenderFormat,
        ): Result
    }


    override suspend fun translate(
        targetLanguage: LanguageCode,
        value: String?,
        format: RenderFormat,
    ): Result {
        // The blank check runs on the computation dispatcher, and only the remote call switches to
        // IO; whitespace-only input also yields an empty string, not the original whitespace.
        return withContext(computationDispatcher) {
            when {
                value.isNullOrBlank() -> Result.Success("")
                else -> withContext(ioDispatcher) {
                    remoteDataSource.translate(
                        targetLanguage = targetLanguage,
                        value = value,
                        format = format,
                    )
                }
            }
        }
    }
}

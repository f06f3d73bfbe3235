/*
 * Fetches a translation of text into a target language from the remote API, running on an IO
 * coroutine context. It builds the translate request, wraps it with the client's environment
 * title, JWT storage, user agent and user language, sends it through a newly created HTTP client
 * and decodes the body. Failures are normalized in two layers: the inner catch turns JSON, IO and
 * other exceptions into ApiException2 variants, and the outer one turns those into Result.Error.
 * Cancellation is rethrown at both layers so coroutine cancellation still propagates.
 */
package translation

import api.client.ApiClient
import api.client.ApiRequestBuilder
import apimodel.ApiTranslationResponse
import app.core.LanguageCode
import app.error.ErrorItem
import app.network.error.ApiException2
import app.render.Renderer.RenderFormat
import app.result2.Result
import app.translation.data.TranslationRepository.RemoteDataSource
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import translate.translate

/**
 * The context is injectable and defaults to Dispatchers.IO, so the network call leaves the
 * caller's thread.
 */
class TranslationRepository(
    private val network: ApiClient,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : RemoteDataSource {

    /**
     * Never throws for request failures: every exception except cancellation becomes Result.Error, and a success may
     * still carry a null translation.
     */
    override suspend fun translate(
        languageCode: LanguageCode,
        text: String,
        format: RenderFormat
    ): Result = withContext(ioContext) {
        try {
            val request = translate(
                targetLanguage = languageCode.underscoreTag,
                text = text,
                sourceFormat = when (format) {
                    // The when is exhaustive over RenderFormat, so any new format value needs its
                    // own source-format string here.
                    RenderFormat.HTML -> "html"
                    RenderFormat.TEXT -> "text"
                }
            )
            val requestBuilder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                request,
                network.userAgent,
                network.userLanguage
            )
            // Each call to translate creates its own HTTP client.
            val client = network.createHttpClient(null)

            // Map transport and parsing failures to ApiException
            val apiResponse: ApiTranslationResponse = try {
                client.request(requestBuilder.buildRequest()).body()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException2) {
                // Rethrown unchanged so the generic Exception branch below does not rewrap it as
                // UnknownException; these specific catches must stay ahead of that branch.
                throw e
            } catch (e: CancellationException) {
                // CancellationException is itself an Exception, so without this branch
                // cancellation would become UnknownException.
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException("UnknownException: ${e.message}", e.cause?.message)
            }

            Result.Success(
                data = apiResponse.translation
            )

        } catch (e: ApiException2) {
            // The exception's code, message and info carry over into the ErrorItem.
            Result.Error(ErrorItem(e.code, e.message, e.info))
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            // Any other throwable, such as one raised while building the request, becomes an error
            // with code 0 and no info.
            Result.Error(ErrorItem(0, t.message, null))
        }
    }

}

package translation

import api.client.ApiClient
import api.client.ApiRequestBuilder
import apimodel.ApiTranslationResponse
import app.core.LanguageCode
import app.error.ErrorItem
import app.network.error.ApiException
import app.render.Renderer.RenderFormat
import app.result2.Result
import app.translation.data.TranslationRepository.RemoteDataSource
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import translate.TranslateApi

class TranslationRepository(
    private val network: ApiClient,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : RemoteDataSource {

    /**
     * Never throws for request failures: every exception becomes Result.Error, and a success may
     * still carry a null translation.
     */
    override suspend fun translate(
        languageCode: LanguageCode,
        text: String,
        format: RenderFormat
    ): app.result2.Result<String?, ErrorItem> = withContext(ioContext) {
        try {
            val request = TranslateApi.translate(
                iso = languageCode.underscoreTag,
                text = text,
                format = when (format) {
                    RenderFormat.HTML -> "html"
                    RenderFormat.TEXT -> "text"
                }
            )
            val requestBuilder = ApiRequestBuilder(
                network.environment.baseUrl,
                network.jwtStorage,
                request,
                network.userLanguage,
                network.userAgent
            )
            val client = network.httpClient(null)

            // Map transport and parsing failures to ApiException
            val apiResponse: ApiTranslationResponse = try {
                client.request(requestBuilder.build()).body()
            } catch (e: JsonConvertException) {
                throw ApiException.JsonConvert("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException.NoConnection("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException) {
                throw e
            } catch (e: Exception) {
                throw ApiException.Unknown("UnknownException: ${e.message}", e.cause?.message)
            }

            Result.Success(
                data = apiResponse.translation
            )

        } catch (e: ApiException) {
            Result.Error(ErrorItem(code = e.code, message = e.message, info = e.info))
        } catch (t: Throwable) {
            Result.Error(ErrorItem(code = 0, message = t.message, info = null))
        }
    }

}

/*
 * Fetches a translation from the remote API and turns every outcome into a
 * RemoteTranslationResult. getTranslation builds the request from the mode and locale.
 * fetchUserTranslation then calls the API client and converts either the response or any thrown
 * error into an ApiResult, which is split into Success or Failure.
 */
package app.translation

import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.error2.LogManager
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.jsonerrors.ErrorFactory
import app.translation.domain.TranslationRepository
import app.translation.model.RemoteTranslationResult
import app.translation.model.TranslationMode
import b81.i_2
import com.calvinor.android.http.model.request.ElroNiaGetRequest
import com.calvinor.android.http.model.response.ApiElroNiaResponse
import com.squareup.moshi.JsonDataException
import ib1.w_2
import java.io.IOException
import qb1.a_2
import retrofit2.HttpException

class TranslationRepositoryImpl(
    private val dispatchers: DispatcherProvider,
    private val apiClient: ApiClient2,
    private val monitor: LogManager,
) : TranslationRepository {

    override suspend fun getTranslation(
        locale: String,
        text: String,
        mode: TranslationMode,
    ): RemoteTranslationResult {
        // The mode becomes the format string the request expects: plain text is sent as "text" and
        // markup as "html".
        val modeStr = when (mode) {
            TranslationMode.DEFAULT -> "text"
            TranslationMode.HTML -> "html"
        }
        val request = ElroNiaGetRequest(
            text = text,
            mode = modeStr,
            locale = locale,
        )

        val result = fetchUserTranslation(request = request)
        // Every ApiResult.ErrorResult becomes a single Failure through getError, so callers only
        // handle two cases.
        val response = when (result) {
            is ApiResult.ErrorResult -> RemoteTranslationResult.Failure(result.getError())
            is ApiResult.Success -> RemoteTranslationResult.Success(result.value.toTranslation())
        }
        return response
    }

    private suspend fun fetchUserTranslation(
        request: ElroNiaGetRequest,
    ): ApiResult<ApiElroNiaResponse> = i_2.g(dispatchers.io) {
        try {
            val response = apiClient.fetchUserTranslation(request)
            /**
             * Emulation for default Retrofit call behaviour
             * @see retrofit2.Response.isSuccessful
             */
            val rawResponse: Any = response
            // When a w_2 response reports false from f(), throwing HttpException sends it to the
            // catch block below, where it is mapped like any HTTP error instead of being returned
            // as Success.
            if (rawResponse is w_2<*>) {
                if (!rawResponse.f()) {
                    throw HttpException(rawResponse)
                }
            }

            ApiResult.Success(response)
        } catch (e: Throwable) {
            a_2.a.c(e)
            // An IOException maps to NetworkError. An HttpException maps to GenericError, built
            // from the status code plus the parsed error body. A JSON shape mismatch is first
            // reported to the monitor and then becomes ServerError, as does anything else.
            when (e) {
                is IOException -> ApiResult.NetworkError
                is HttpException -> {
                    val error = ApiError.fromCode(e.code())
                    ApiResult.GenericError(error, HttpErrorParser.parseHttpError(e))
                }
                is JsonDataException -> {
                    monitor.reportError(
                        ErrorFactory.create(
                            dataType = ApiElroNiaResponse::class.java.simpleName,
                            jsonResponse = null,
                            cause = e,
                        )
                    )
                    ApiResult.ServerError
                }
                else -> ApiResult.ServerError
            }
        }
    }
}

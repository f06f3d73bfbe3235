/*
 * Fetches a session cookie from the server for an organization token and wraps the outcome in a
 * CookieResult. The request runs on the IO dispatcher, and every failure inside it is turned into
 * an ApiResult. Only a successful result whose Set-Cookie header is not blank becomes
 * CookieResult.Success.
 */
package app.session.cookies

import app.account2.HostProvider
import app.api.LoginClientProvider
import app.api.ApiError
import app.api.ApiResult
import app.auth.OrganizationToken
import app.cookies.CookieRemoteDataSource
import app.cookies.CookieResult
import app.di3.ResourceIds
import app.error2.LogManager
import app.monitoring.ErrorFactory
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import logging.Logger
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.GetCookieRequest
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

internal class RemoteCookieSource(
    private val dispatchers: DispatcherProvider,
    private val apiClientProvider: LoginClientProvider,
    private val monitor: LogManager,
    private val hostProvider: HostProvider
) : CookieRemoteDataSource {
    override suspend fun fetchCookie(
        token: OrganizationToken
    ): CookieResult = try {
        // Every failure inside but cancellation is turned into an ApiResult, so the outer catch
        // sees only IOExceptions raised outside this block.
        val result = withContext(dispatchers.io()) {
            try {
                val response = apiClientProvider.get()
                    .sendCallback(
                        GetCookieRequest(
                            baseUrl = hostProvider.getCookieDomain(),
                            token = token.token
                        )
                    ).also { apiResponse ->
                        if (apiResponse != null
                            && apiResponse is Response<*>
                            && !apiResponse.isSuccessful
                        ) {
                            // A response that arrived but reports a failed status is thrown here,
                            // so the catch below maps it to GenericError with the parsed error
                            // body.
                            throw HttpException(apiResponse)
                        }
                    }
                ApiResult.Success(response)
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of having the
                // cancellation recorded as a failed request.
                if (e is CancellationException) throw e
                Logger.e(e)
                when (e) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> {
                        // The code may be null, and GenericError is built either way with the
                        // parsed error body.
                        val error: ApiError? = ApiError.fromCode(e.code())

                        ApiResult.GenericError(
                            code = error,
                            errorResponse = HttpErrorParser.parseHttpError(e)
                        )
                    }
                    is JsonDataException -> {
                        // Besides becoming a ServerError, a JSON parsing failure is handed to the
                        // monitor as an error built from the exception.
                        monitor.setListener(
                            ErrorFactory.create(
                                dataType = Response::class.java.simpleName,
                                jsonResponse = null,
                                cause = e
                            )
                        )
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        // The session cookie is read from the response headers
        val cookie = if (result is ApiResult.Success) {
            (result.value as Response<*>).headers().get("Set-Cookie")
        } else {
            null
        }
        if (result is ApiResult.Success && !cookie.isNullOrBlank()) {
            CookieResult.Success(cookie)
        } else {
            // Every non-success ApiResult ends here with the generic error message, including
            // NetworkError, as does a success without a usable cookie. For example, a successful
            // response whose Set-Cookie is blank gives this generic error. Only an IOException
            // escaping the inner handling gives the network message below.
            CookieResult.Error(
                error = ErrorMessage.FACTORY.create(ResourceIds.errorGeneric)
            )
        }
    } catch (e: IOException) {
        CookieResult.Error(
            error = ErrorMessage.FACTORY.create(ResourceIds.errorNetwork)
        )
    }
}

/*
 * Wraps a Retrofit Call so that a blocking execute turns the HTTP result into an ApiResponse.
 * Factory lets service methods declare ResultCall<T> and gives each call the Retrofit that made
 * it. Codes that ApiError classes as success or redirection become success responses with the
 * body. A 401, or a code classed as a client or server error, becomes an error response whose
 * error body is parsed as a MessageResponse by that Retrofit's converters. Every other outcome,
 * including transport failures, leaves execute as an IOException.
 */
package app.api

import app.error2.ErrorMonitorHolder
import app.monitoring.ErrorFactory
import com.calvinor.android.http.model.response.MessageResponse
import com.squareup.moshi.JsonDataException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.Executor

class ResultCall<R>(
    private val retrofit: Retrofit,
    private val annotations: Array<Annotation>,
    private val call: Call<R>,
    private val executor: Executor?,
) {
    fun getRequest() = call.request()

    @Throws(IOException::class)
    fun execute(): ApiResponse<R> {
        try {
            val response = call.execute()
            val code = response.code()
            // fromCode returns null for codes ApiError does not know. Those codes skip both
            // branches and end in the RuntimeException below.
            val networkResponseCode = ApiError.fromCode(code)

            return if (networkResponseCode != null && (networkResponseCode.isSuccess() || networkResponseCode.isRedirection())) {
                ApiResponse.success(response.body(), code, response.headers())
            } else {
                val isError = networkResponseCode != null && (
                    code == ApiError.UNAUTHORIZED.code() ||
                        networkResponseCode.isClientError() ||
                        networkResponseCode.isServerError()
                    )
                if (isError) {
                    ApiResponse.error(
                        parseError(response.errorBody(), retrofit, annotations),
                        code,
                        response.headers(),
                    )
                } else {
                    // Thrown inside the try, so the Throwable handler logs it and rethrows it
                    // wrapped in an IOException.
                    throw RuntimeException("Unexpected response $response")
                }
            }
        } catch (exception: JsonDataException) {
            // Malformed JSON is reported to the error monitor instead of being logged
            ErrorFactory.create(
                ResultCall::class.java.name,
                getRequest().url.toString(),
                exception,
            )
                .also { ErrorMonitorHolder.monitor?.setListener(it) }
            // Wrapped so that callers such as sendOAuthRequest only need to handle IOException.
            throw IOException(exception)
        } catch (exception: Throwable) {
            // Catches everything else, including IOException from call.execute, which is wrapped a
            // second time rather than rethrown as it is.
            Timber.e(exception)
            throw IOException(exception)
        }
    }

    /**
     * Lets Retrofit services return ResultCall<R>: each call is wrapped with the Retrofit that made
     * it, so that error bodies are read by the same converters.
     */
    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null for other return types, or for a raw ResultCall without a type
            // argument, lets Retrofit try its other adapters.
            if (getRawType(returnType) != ResultCall::class.java || returnType !is ParameterizedType) {
                return null
            }
            // For ResultCall<Unit> this is Unit, the type that Retrofit then asks the converters
            // to produce.
            val responseType = getParameterUpperBound(0, returnType)
            return object : CallAdapter<Any, ResultCall<Any>> {
                override fun responseType(): Type = responseType

                // The annotations are copied into a new array because ResultCall takes
                // Array<Annotation>, not Array<out Annotation>.
                override fun adapt(call: Call<Any>): ResultCall<Any> =
                    ResultCall(retrofit, arrayOf(*annotations), call, retrofit.callbackExecutor())
            }
        }
    }

    companion object {
        /**
         * Parses the error body to a [MessageResponse], or an empty one when it can't be read.
         */
        private fun parseError(errorBody: ResponseBody?, retrofit: Retrofit, annotations: Array<out Annotation>): MessageResponse? =
            parseErrorBody<MessageResponse>(errorBody, retrofit, annotations)

        /** Converts the error body with the retrofit converter for [T]. */
        private inline fun <reified T> parseErrorBody(errorBody: ResponseBody?, retrofit: Retrofit, annotations: Array<out Annotation>): T? {
            val converter = retrofit.responseBodyConverter<T>(T::class.java, annotations)
            return try {
                converter.convert(errorBody)
            } catch (exception: IOException) {
                MessageResponse() as T
            }
        }
    }
}

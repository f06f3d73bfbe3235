package app.api

import com.calvinor.android.http.model.response.MessageResponse
import okhttp3.Headers

/**
 * The outcome of one call: the parsed body of a success, or the parsed error body of a failure,
 * with the HTTP status code and headers.
 */
class ApiResponse<T> private constructor(
    val body: T?,
    val error: MessageResponse?,
    val code: Int,
    val headers: Headers?,
    val isSuccess: Boolean,
) {
    val errorMessage: String? get() = error?.message

    companion object {
        @JvmStatic
        fun <T> success(body: T?, code: Int, headers: Headers?): ApiResponse<T> =
            ApiResponse(body, null, code, headers, true)

        @JvmStatic
        fun <T> error(error: MessageResponse?, code: Int, headers: Headers?): ApiResponse<T> =
            ApiResponse(null, error, code, headers, false)
    }
}

package app.api

import android.content.Context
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

    val isSuccessful: Boolean get() = isSuccess

    fun body(): T? = body

    /** The message of the error body when the server gave one that is not blank, else null. */
    @Suppress("UNUSED_PARAMETER")
    fun errorMessage(context: Context): String? = errorMessage?.takeIf { it.isNotBlank() }

    companion object {
        @JvmStatic
        fun <T> success(body: T?, code: Int, headers: Headers?): ApiResponse<T> =
            ApiResponse(body, null, code, headers, true)

        @JvmStatic
        fun <T> error(error: MessageResponse?, code: Int, headers: Headers?): ApiResponse<T> =
            ApiResponse(null, error, code, headers, false)
    }
}

package api

import app.api.ApiError
import app.util3.ErrorMessage
import com.calvinor.android.R

/** How a call to the API ended, as the analytics sender sorts it: a success or an error with its message. */
sealed class ApiResult {
    data class Success(val value: Any?) : ApiResult()

    sealed class ErrorResult : ApiResult() {
        abstract val error: ErrorMessage
    }

    /** The server answered with an error status; its code, when the app knows it, and the message from the body. */
    data class NetworkError(val code: ApiError?, override val error: ErrorMessage) : ErrorResult()

    /** The call did not reach the server. */
    data object NoConnection : ErrorResult() {
        override val error: ErrorMessage get() = ErrorMessage.fromResId(R.string.translatable_network_error_message)
    }

    /** Anything else, such as an answer that could not be read. */
    data object UnknownError : ErrorResult() {
        override val error: ErrorMessage get() = ErrorMessage.fromResId(R.string.translatable_message_generic_error)
    }
}

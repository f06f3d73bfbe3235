/*
 * Models a call's outcome as either a success value or an error that carries a displayable
 * ErrorMessage.
 */
package app.api

import app.di3.ResourceIds
import app.util3.ErrorMessage
import com.calvinor.android.http.model.response.MessageResponse

sealed class ApiResult {
    data class Success(val value: Any?) : ApiResult()

    sealed class ErrorResult : ApiResult() {
        abstract val error: ErrorMessage
    }

    object NetworkError : ErrorResult() {
        override val error = ErrorMessage.FACTORY.fromResource(ResourceIds.NETWORK_ERROR)
    }

    object ServerError : ErrorResult() {
        override val error = ErrorMessage.FACTORY.fromResource(ResourceIds.GENERIC_ERROR)
    }

    data class GenericError(val code: ApiError?, private val errorResponse: MessageResponse?) : ErrorResult() {
        /**
         * Uses the server's message when it has non-blank text. A null, empty or whitespace-only
         * message falls back to the generic error resource, and the getter recomputes this on each
         * read.
         */
        override val error: ErrorMessage
            get() =
                errorResponse?.message
                    ?.takeIf { it.isNotBlank() }
                    ?.let { ErrorMessage.FACTORY.fromText(it) }
                    ?: ErrorMessage.FACTORY.fromResource(ResourceIds.GENERIC_ERROR)
    }
}

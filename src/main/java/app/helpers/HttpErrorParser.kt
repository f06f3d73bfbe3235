package app.helpers

import app.util3.ErrorMessage
import com.calvinor.android.R
import com.calvinor.android.http.model.MoshiConfig
import com.calvinor.android.http.model.response.MessageResponse
import retrofit2.HttpException

/**
 * Reads the body of an HTTP error answer as the API's MessageResponse.
 */
object HttpErrorParser {

    /** The error body as a MessageResponse, or null when there is none or it cannot be read. */
    @JvmStatic
    fun parseHttpError(exception: HttpException): MessageResponse? =
        try {
            exception.response()?.errorBody()?.string()
                ?.let { MoshiConfig.CALVINOR_MOSHI.adapter(MessageResponse::class.java).fromJson(it) }
        } catch (e: Exception) {
            null
        }

    /** The server's message when it sent a non-blank one, else the generic error message. */
    @JvmStatic
    fun parse(exception: HttpException): ErrorMessage =
        parseHttpError(exception)?.message?.takeIf { it.isNotBlank() }
            ?.let { ErrorMessage.fromText(it) }
            ?: ErrorMessage.fromResId(R.string.translatable_message_generic_error)
}

/*
 * Pairs a response code with an optional error body. It turns them into a display message and a
 * success flag, and compares by both fields.
 */
package app.http.errors

import android.content.Context
import app.api.ApiError
import app.di3.ResourceIds
import app.message.ErrorMessages
import com.calvinor.android.http.model.response.MessageResponse

class ResponseStatus(
    private val code: Int,
    private val error: MessageResponse? = null
) {

    fun toMessage(context: Context): String? {
        // The error body, the code and a fixed resource id are all handed to ErrorMessages.
        return ErrorMessages.format(error, context, ResourceIds.ERROR_MESSAGE, code)
    }
    
    /**
     * Computed once at construction; false when ApiError.fromCode finds no match.
     */
    val isSuccess = ApiError.fromCode(code)?.isSuccess() == true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseStatus) return false

        if (code != other.code) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthorizeSocialNetworkResponse(code=$code, error=$error)"
    }
}

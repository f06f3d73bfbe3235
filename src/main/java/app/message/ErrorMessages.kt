package app.message

import android.content.Context
import app.util3.ErrorMessage
import com.calvinor.android.http.model.response.MessageResponse

/**
 * @throws IllegalStateException if the text is blank and no resId is set.
 */
fun ErrorMessage.resolveText(context: Context): String {
    // A non-blank text wins over resId; blank text falls back to the resource.
    return if (text.isNullOrBlank()) {
        val errorResId = resId
            ?: error("We should have either an error or an errorResId set")

        // formatArgs are spread into the format string of the resource.
        context.resources.getString(errorResId, *formatArgs)
    } else {
        text
    }
}

/**
 * The callers' entry point to [resolveText]: `ErrorMessages.resolveText(error, context)`.
 */
object ErrorMessages {
    @JvmStatic
    fun resolveText(error: ErrorMessage, context: Context): String = error.resolveText(context)

    /**
     * The server's message when it sent a non-blank one, else the resource with the status code
     * as its format argument (ResponseStatus.toMessage).
     */
    @JvmStatic
    fun format(error: MessageResponse?, context: Context, resId: Int, code: Int): String =
        error?.message?.takeUnless { it.isBlank() } ?: context.getString(resId, code)
}

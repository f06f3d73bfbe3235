package app.message

import app.text.ResourceOrString
import app.util3.ErrorMessage

fun ErrorMessage.toErrorMessage(): ResourceOrString {
    // Here resId wins over text, the reverse of resolveText; throws when neither is set.
    return resId?.let {
        ResourceOrString.ofResource(it)
    } ?: ResourceOrString.ofText(
        text
            ?: throw IllegalArgumentException("An ErrorMessage always have either a resId, or a text.")
    )
}

/** The mapping under the name that its callers reach it by (ErrorMessageMapper.toErrorMessage(cause)). */
object ErrorMessageMapper {
    fun toErrorMessage(cause: ErrorMessage): ResourceOrString = cause.toErrorMessage()
}

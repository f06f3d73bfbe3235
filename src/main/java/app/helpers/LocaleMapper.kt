package app.helpers

import app.di3.ResourceIds
import app.error.ErrorItem
import app.util3.ErrorMessage

/**
 * Turns a server's error into the message the user reads: the server's own text, which it writes
 * in the language the request asked for, or the generic error when it sent none.
 */
object LocaleMapper {
    fun toLanguage(error: ErrorItem): ErrorMessage =
        error.errorMessage?.takeIf { it.isNotBlank() }?.let { ErrorMessage.create(it) }
            ?: ErrorMessage.fromResId(ResourceIds.generic_error)
}

fun ErrorItem.toLanguage(): ErrorMessage = LocaleMapper.toLanguage(this)

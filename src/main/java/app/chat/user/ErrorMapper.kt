package app.chat.user

import app.util3.ErrorMessage
import io.getstream.result.Error

/**
 * Maps an [Error] of the chat client to an [ErrorMessage] that shows the error's message.
 */
object ErrorMapper {
    fun toErrorMessage(error: Error): ErrorMessage = ErrorMessage.fromText(error.message)
}

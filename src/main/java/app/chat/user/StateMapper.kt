package app.chat.user

import app.result4.ResultError
import app.util3.ErrorMessage

/**
 * Maps the [ResultError] to an [ErrorMessage].
 *
 * @receiver The [ResultError] that occurred.
 * @return [ErrorMessage] built from the error's message.
 */
internal fun ResultError.toStateModel(): ErrorMessage =
    ErrorMessage.FACTORY.fromMessage(message)

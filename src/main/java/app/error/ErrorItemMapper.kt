/*
 * Converts ErrorItem to ErrorMessage, copying all three fields unchanged.
 */
package app.error

import app.mc.model.ErrorMessage

fun ErrorItem.toErrorDetails(): ErrorMessage =
    ErrorMessage(errorCode = errorCode, errorMessage = errorMessage, errorInfo = errorInfo)

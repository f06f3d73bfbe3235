package chat.errorhandling

import app.call.Call

/**
 * Receiver will be the result of this call.
 */
internal fun Call<*>.applyMessageErrorHandlers(
    errorHandlers: List<MessageErrorHandler>,
    channelType: String?,
    messageId: String,
): Call<*> {
    // Handlers run in list order, each wrapping the previous result. With no handlers, the
    // receiver comes back as is.
    return errorHandlers.fold(initial = this) { call: Call<*>, handler: MessageErrorHandler ->
        handler.onMessageError(call, channelType, messageId)
    }
}

/*
 * Threads a call through the channel error handlers in list order, each handler receiving the call
 * the previous one returned.
 */
package chat.errorhandling

import app.call.Call

/**
 * Receiver will be the result of this call.
 */
internal fun Call<*>.applyChannelErrorHandlers(
    errorHandlers: List<ChannelErrorHandler>,
    channelType: String,
    channelId: String,
    memberIds: List<String>,
    extraData: Map<String, Any>,
): Call<*> {
    // An empty handler list makes the fold return the receiver unchanged.
    return errorHandlers.fold(initial = this) { call: Call<*>, handler: ChannelErrorHandler ->
        handler.onChannelError(call, channelType, channelId, memberIds, extraData)
    }
}

/*
 * Part of the Stream Chat stand-in (see ChatClient): the calls on one channel. Files and images are
 * kept as local file URLs, since there is no CDN to upload them to.
 */
package io.getstream.chat.android.client.channel

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.CidEvent
import io.getstream.chat.android.client.events.TypingStartEvent
import io.getstream.chat.android.client.events.TypingStopEvent
import io.getstream.chat.android.client.events.UnknownEvent
import io.getstream.chat.android.client.api.models.UploadFileResponse
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.client.utils.observable.Disposable
import io.getstream.result.Result
import io.getstream.result.call.Call
import java.io.File
import java.util.Date

class ChannelClient internal constructor(
    val channelType: String,
    val channelId: String,
    private val client: ChatClient,
) {
    val cid: String get() = "$channelType:$channelId"

    fun subscribe(listener: (ChatEvent) -> Unit): Disposable = client.subscribeWhere({ (it as? CidEvent)?.cid == cid }, listener)

    fun sendEvent(eventType: String, extraData: Map<Any, Any> = emptyMap()): Call<ChatEvent> = client.call {
        val user = client.getCurrentUser()
        val event = when {
            user != null && eventType == "typing.start" -> TypingStartEvent(eventType, Date(), user, cid, channelType, channelId)
            user != null && eventType == "typing.stop" -> TypingStopEvent(eventType, Date(), user, cid, channelType, channelId)
            else -> UnknownEvent(eventType, Date(), user, extraData + ("cid" to cid))
        }
        client.emit(event)
        Result.Success(event)
    }

    fun sendFile(file: File, callback: ProgressCallback? = null): Call<UploadFileResponse> = upload(file, callback)

    fun sendImage(file: File, callback: ProgressCallback? = null): Call<UploadFileResponse> = upload(file, callback)

    private fun upload(file: File, callback: ProgressCallback?): Call<UploadFileResponse> = client.call {
        val size = file.length()
        // Progress is reported once, at the full size, and not at all for an empty file, since
        // nothing is uploaded; Stream's client reports it as the bytes go up.
        if (size > 0) callback?.onProgress(size, size)
        val url = file.toURI().toString()
        callback?.onSuccess(url)
        Result.Success(UploadFileResponse(url))
    }
}

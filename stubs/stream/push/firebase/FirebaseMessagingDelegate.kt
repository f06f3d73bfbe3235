/*
 * Stand-in for Stream's Firebase push delegate (io.getstream.android.push.firebase, v6 names), which
 * no registry serves. A push is Stream's when its data names Stream as its sender; once a chat client
 * exists, the pushed message (`channel_type`, `channel_id`, `message_id`) is shown through the
 * notification handler that the client was built with, and any other push is left to the app.
 */
package io.getstream.android.push.firebase

import com.google.firebase.messaging.RemoteMessage
import io.getstream.chat.android.client.ChatClient

object FirebaseMessagingDelegate {
    @JvmStatic
    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean {
        val data = remoteMessage.data
        if (data["sender"] != "stream.chat" || !ChatClient.isInitialized()) return false
        ChatClient.instance().showPushedMessage(data["channel_type"].orEmpty(), data["channel_id"].orEmpty(), data["message_id"].orEmpty())
        return true
    }
}

/*
 * Stand-in for Stream's Firebase push delegate (io.getstream.android.push.firebase, v6 names), which
 * no registry serves. A push is Stream's when its data names Stream as its sender; the stand-in
 * client shows no notifications (see ../PushDeviceGenerator.kt), so such a push is taken as handled
 * once a chat client exists, and any other push is left to the app.
 */
package io.getstream.android.push.firebase

import com.google.firebase.messaging.RemoteMessage
import io.getstream.chat.android.client.ChatClient

object FirebaseMessagingDelegate {
    @JvmStatic
    fun handleRemoteMessage(remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data["sender"] == "stream.chat" && ChatClient.isInitialized()
}

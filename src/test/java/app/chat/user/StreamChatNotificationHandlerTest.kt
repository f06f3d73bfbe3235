/*
 * Installs StreamChatNotificationHandler in a ChatClient's notification config, connects a user,
 * creates a two-member channel and sends a message. It then delivers the matching Firebase push
 * through FirebaseMessagingDelegate and inspects Robolectric's notification manager. The handler's
 * PreferenceStore is backed by the reported set. Once the channel's cid is in that set, a second
 * push of the same message shows nothing, while the delegate still reports it handled.
 */
package app.chat.user

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.base2.AndroidNotificationController
import app.state2.Normalizer2
import app.state2.PreferenceStore
import app.state2.Toggleable
import coil.ImageLoader
import com.google.firebase.messaging.RemoteMessage
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import io.getstream.android.push.firebase.FirebaseMessagingDelegate
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.util.UUID
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 34, a chat push: the chat client that ChatRepositoryImpl builds hands Stream's push for a new
 * message to StreamChatNotificationHandler, which shows it as a message from its sender that opens
 * the conversation; a channel that the new message manager reports gets no notification.
 */
@RunWith(RobolectricTestRunner::class)
class StreamChatNotificationHandlerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each entry is a key and a value joined by a colon, and hasValue, putValue and removeValue
     * all use that one form.
     */
    private val reported = mutableSetOf<String>()

    @Test
    fun aChatPushShowsTheMessageFromItsSenderAndOpensItsConversation() {
        val newMessages = object : PreferenceStore {
            override fun hasValue(key: String, value: String) = "$key:$value" in reported
            override fun putValue(key: String, value: String) { reported += "$key:$value" }
            override fun removeValue(key: String, value: String) { reported -= "$key:$value" }
        }
        val notifications = object : Toggleable {
            override fun start() = Unit
            override fun stop() = Unit
        }
        val imageUrls = object : Normalizer2 {
            override fun transform(value: String): String = ""
        }
        val handler = StreamChatNotificationHandler(
            app, notifications, imageUrls, ImageLoader.Builder(app).build(), newMessages, AndroidNotificationController(app),
        )
        val client = ChatClient.Builder("org-" + UUID.randomUUID(), app).notifications(NotificationConfig(), handler).build()
        client.connectUser(User(id = "ada", name = "Ada"), object : TokenProvider { override fun loadToken() = "ada" }).execute()
        client.createChannel("messaging", "lunch", listOf("ada", "bob"), emptyMap()).execute().getOrThrow()
        val sent = client.sendMessage("messaging", "lunch", Message(text = "Lunch at noon?")).execute().getOrThrow()

        assertTrue(push(sent.id))
        val system = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val manager = shadowOf(system)
        // The test finds the notification by the channel id as its tag and that id's hashCode as
        // its notification id.
        val shown = manager.getNotification("lunch", "lunch".hashCode())
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown)!!.messages.single()
        assertEquals("Lunch at noon?", message.text.toString())
        assertEquals("Ada", message.person!!.name.toString())
        // The last intent saved on the content PendingIntent must target ConversationActivity.
        val opened = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(ConversationActivity::class.java.name, opened.component!!.className)

        // Cancelling the first notification means the zero count after the second push can only
        // come from that push being suppressed.
        system.cancelAll()
        reported += "messaging:lunch"
        // The push still counts as handled even though nothing is shown.
        assertTrue(push(sent.id))
        assertEquals(0, manager.allNotifications.size)
    }

    /** Delivers Stream's push as the messaging service does, off the main thread, which the avatar load blocks. */
    private fun push(messageId: String): Boolean {
        val data = mapOf("sender" to "stream.chat", "channel_type" to "messaging", "channel_id" to "lunch", "message_id" to messageId)
        // handled is written on the delivery thread and read after that thread ends, and
        // Thread.join guarantees the write is visible here.
        var handled = false
        val delivery = thread { handled = FirebaseMessagingDelegate.handleRemoteMessage(RemoteMessage.Builder("fcm").setData(data).build()) }
        // Idling the main looper while waiting lets work that the delivery thread waits on run
        // there. join(10) returns after 10 ms or as soon as the thread ends.
        while (delivery.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            delivery.join(10)
        }
        return handled
    }
}

package com.calvinor.android.features.chat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.feature3.MobileConfigRepository
import app.helpers.await
import app.helpers.bound
import app.state2.ScreenDependencies
import app.helpers.keepSession
import app.helpers.put
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.R
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity
import com.calvinor.android.features.home.HomeActivity
import device.AndroidKeyStoreProvider
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer

/**
 * Jobs 33, 36 and 34 from the start: signed in through the component's own stores, with the chat key served as the
 * mobile configuration's CHAT feature, the home's chat tab draws the channels that two other users made on the Stream
 * stand-in, its search draws the group that matches, and a row opens its conversation with the group's name and
 * each message's text, time and sender in their views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CalviNorApplication::class)
class ChatFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun device() = AndroidKeyStoreProvider.install()
    }

    private val key = "chat-" + UUID.randomUUID()
    private val backend = BackendServer.start(0)
    private val app = RuntimeEnvironment.getApplication() as CalviNorApplication

    @After
    fun stop() = backend.stop()

    @Test
    fun theChatTabDrawsTheChannelsAndARowOpensItsConversation() {
        val home = signedInHome()
        rows(home, R.id.chat_recycler_view, setOf("Bike crew", "Bob Stone"))
        // A channel made while the list is open is added with its first message.
        connected("dave", "Dave Hill").apply {
            createChannel("messaging", "dave-ada", listOf("a1"), emptyMap()).execute()
            sendMessage("messaging", "dave-ada", Message(text = "Coffee?")).execute()
        }
        rows(home, R.id.chat_recycler_view, setOf("Bike crew", "Bob Stone", "Dave Hill")).getValue("Bike crew").performClick()

        val conversation = Robolectric.buildActivity(ConversationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        fun shown(id: Int) = conversation.window.decorView.findViewById<TextView?>(id)?.text?.toString()
        await(20_000, { frame(conversation); shown(R.id.message_text) }) { it == "Ride at nine?" }
        assertEquals("Carol King", shown(R.id.message_sender_name))
        assertTrue(shown(R.id.message_time)!!.matches(Regex(".*\\d{1,2}:\\d{2}.*")))
        assertEquals("Bike crew", shown(R.id.conversation_title))
    }

    @Test
    fun theChatTabsSearchDrawsTheGroupThatMatches() {
        val home = signedInHome()
        rows(home, R.id.chat_recycler_view, setOf("Bike crew", "Bob Stone"))
        home.requireViewById<View>(R.id.query).performClick()

        val search = Robolectric.buildActivity(SearchChannelActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        search.requireViewById<EditText>(R.id.keywordsField).apply { setText("bike") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        rows(search, R.id.recyclerView, setOf("Bike crew"))
    }

    /**
     * Bob and Carol, on the Stream stand-in under the organisation's chat key, made the group "Bike crew" with Ada (the
     * signed-in owner, a1) and a one-to-one channel with her; the home opens with the chat tab of the configuration.
     */
    private fun signedInHome(): HomeActivity {
        val bob = connected("bob", "Bob Stone")
        val carol = connected("carol", "Carol King")
        bob.createChannel("messaging", "bike", listOf("carol", "a1"), mapOf("name" to "Bike crew")).execute()
        bob.createChannel("messaging", "bob-ada", listOf("a1"), emptyMap()).execute()
        carol.sendMessage("messaging", "bike", Message(text = "Ride at nine?")).execute()
        backend.put(
            "/v2/organizations/o1/users/a1/mobile-configurations",
            """{"items":[{"id":"mc1","name":"Main","priority":1,"mainFeatures":[
                {"id":"chat","displayName":{"lang":"en","value":"Chat"},"type":"CHAT","settings":{"apiKey":"$key"}}]}]}""",
        )
        app.keepSession(backend.baseUrl())
        // As the sign-in stores it: the component's configuration repository fetches the owner's configurations.
        val graph = app.componentManager().generatedComponent()
        (graph.javaClass.getDeclaredMethod("createFeedSync").apply { isAccessible = true }.invoke(graph) as MobileConfigRepository)
            .fetchMobileConfigurations("o1", "a1", app.packageName)
        // The chat repository builds the organisation's chat client from the configuration's key.
        await(10_000, { ((app.bound("syncProvider2") as ScreenDependencies).router as StateFlow<*>).value }) { it != null }
        return Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.createIntent(app)).setup().get()
    }

    private fun connected(id: String, name: String) = ChatClient.Builder(key, app).build().also {
        it.connectUser(User(id = id, name = name), object : TokenProvider {
            override fun loadToken() = ""
        }).execute()
    }

    /**
     * One frame: the main looper runs for 16 ms and [activity]'s window is drawn, as the display draws it (Robolectric
     * draws nothing, and Compose lays out the views that it hosts, such as the fragments' lists, when it is drawn).
     */
    private fun frame(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        val window = activity.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /** The channel rows that the list [id] of [activity] draws, by their title, once they are [titles]. */
    private fun rows(activity: Activity, id: Int, titles: Set<String>): Map<String, View> = await(20_000, {
        frame(activity)
        activity.window.decorView.findViewById<RecyclerView?>(id)?.children
            ?.mapNotNull { row -> row.findViewById<TextView?>(R.id.conversation_title)?.let { it.text.toString() to row } }
            ?.toMap().orEmpty()
    }) { it.keys == titles }
}

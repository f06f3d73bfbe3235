/*
 * Drives ChatServiceImpl through real Stream ChatClient instances under Robolectric, with one
 * client and one service per signed-in user, all built with the same organisation key. signIn
 * connects a user through loadFeed and returns the service together with the ChatUser that later
 * calls take as a member. Each test then creates channels, posts and reads through the services,
 * and checks what another user's service sees. Every call reports to an observer adapter that
 * passes the success value to await and turns the error callback into an AssertionError. await
 * runs the main looper until that value arrives, so each result is in hand before the next call
 * depends on it.
 */
package app.chat.user

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.state2.Dismissible
import app.state2.ListObserver
import app.state2.ModelObserver
import app.state2.Normalizer2
import app.state2.ScreenDependencies
import app.state2.SessionObserver
import app.state2.SnapshotObserver
import app.state2.StateObserver
import app.util3.ErrorMessage
import chat.ChatChannel
import chat.ChatConnectionData
import chat.ChatMember
import chat.ChatUserSimple
import chat.ChatMessage
import chat.ChatOwnerParam
import chat.ChatUser
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.events.ChatEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import io.getstream.chat.android.client.token.TokenProvider
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat service that the chat screens call (ChatModule provides ChatServiceImpl as their
 * UserScreen), over a chat client built as ChatRepositoryImpl builds it, one per signed-in user of
 * the same organisation.
 */
@RunWith(RobolectricTestRunner::class)
class ChatServiceImplTest {
    /**
     * JUnit creates a new instance of the test class for each test method, so each test gets a
     * fresh random organisation key. The channel-list assertions rely on seeing only the channels
     * made within the same test.
     */
    private val organisation = "org-" + UUID.randomUUID()
    /**
     * Maps a user id to a thumbnail URL by appending the id to a fixed prefix. The group creator's
     * thumbnail is expected to be exactly that prefix plus the creator's id.
     */
    private val imageUrls = object : Normalizer2 {
        override fun transform(value: String): String = "https://cell.example/serve/profilepicture/$value"
    }

    @Test
    fun channelListHoldsTheUsersMessagingChannelsNewestFirstAndSearchesTheirNames() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (bob, bobUser) = signIn("bob", "Bob Stone")
        val (carol, carolUser) = signIn("carol", "Carol King")

        // Three channels are made in this order: a named group of all three users, a channel
        // without the first user, then a direct channel of the first two. Posting into the group
        // afterwards is what must put it ahead of the later direct channel. The channel without
        // the first user must not appear in that user's list.
        val group = await<ChatChannel> { done -> alice.setTags("Project team", members(aliceUser, bobUser, carolUser), channelObserver(done)) }
        await<ChatChannel> { done -> bob.setTags(null, members(bobUser, carolUser), channelObserver(done)) }
        val direct = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), channelObserver(done)) }
        await<ChatMessage> { done -> alice.publishPost(group, "alice", "Hello team", null, messageObserver(done)) }

        val channels = await<List<ChatChannel>> { done -> alice.fetchPage(null, 0, 25, 100, listObserver(done)) }
        assertEquals(listOf(group.cid, direct.cid), channels.map { it.cid })
        assertEquals("Project team", channels[0].name)
        // A channel of two members shows no name of its own: the screens show the other member.
        assertNull(channels[1].name)
        assertEquals("https://cell.example/serve/profilepicture/alice", channels[0].createdBy.thumbnailURL)

        // The lower-case query matches the group's name. For the third user, "bob" matches no
        // channel name, yet both of that user's channels hold the second user, so the search also
        // matches member names: 2 results.
        val found = await<List<ChatChannel>> { done -> alice.fetchPage("proj", 0, 25, 100, listObserver(done)) }
        assertEquals(listOf(group.cid), found.map { it.cid })
        val byMember = await<List<ChatChannel>> { done -> carol.fetchPage("bob", 0, 25, 100, listObserver(done)) }
        assertEquals(2, byMember.size)
    }

    @Test
    fun aSentMessageReachesTheConversationAndCountsAsReadOnceEveryMemberReadIt() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (bob, bobUser) = signIn("bob", "Bob Stone")
        val channel = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), channelObserver(done)) }

        val sent = await<ChatMessage> { done -> alice.publishPost(channel, "alice", "Hi Bob", null, messageObserver(done)) }
        assertEquals("Hi Bob", sent.text)
        assertEquals("Alice Martin", sent.user?.fullName)
        assertFalse(sent.isReadByAll)

        // The conversation arrives through the observer's onError, which this adapter treats as
        // success. The request asks for up to 30 messages, and the channel holds just one.
        val conversation = await<ChatChannel> { done -> bob.sendMessage(channel.type, channel.id, QueryChannelRequest().withMessages(30), conversationObserver(done)) }
        val received = conversation.messages.single() as ChatMessage
        assertEquals("Hi Bob", received.text)
        assertFalse(received.isReadByAll)

        // The receiver marks the message read by its id, and the sender's next query must show the
        // flag set: with two members, that read was the only one missing.
        await<Unit> { done -> bob.registerDevice(channel.type, channel.id, received.id, readObserver(done)) }
        val read = await<ChatChannel> { done -> alice.sendMessage(channel.type, channel.id, QueryChannelRequest().withMessages(30), conversationObserver(done)) }
        assertTrue((read.messages.single() as ChatMessage).isReadByAll)
    }

    @Test
    fun aMessageListenerKeepsHearingNewMessagesWhenAnotherListenerIsRemoved() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (bob, bobUser) = signIn("bob", "Bob Stone")
        val channel = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), channelObserver(done)) }
        // A no-op listener is added first and is removed inside await only after the listening one
        // is added. If removing one listener dropped the others, the new message would never reach
        // done, and await would fail with no answer.
        val leaving: (ChatEvent) -> Unit = { }
        bob.showError(leaving)

        val heard = await<NewMessageEvent> { done ->
            bob.showError { event -> if (event is NewMessageEvent) done(event) }
            bob.showEmpty(leaving)
            alice.publishPost(channel, "alice", "Still there?", null, messageObserver { })
        }
        assertEquals("Still there?", heard.message.text)
    }

    @Test
    fun groupSettingsAddRemoveAndRenameAndALeavingMemberLosesTheChannel() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (bob, bobUser) = signIn("bob", "Bob Stone")
        signIn("carol", "Carol King")
        val channel = await<ChatChannel> { done -> alice.setTags("Lunch", members(aliceUser, bobUser), channelObserver(done)) }
        // Two people: the name given is not kept; the channel is named after its members.
        assertNull(channel.name)

        // Adding a third member is expected to name the channel after the two original members'
        // full names joined by a space, without the one just added. The rename that follows
        // replaces that name.
        val grown = await<ChatChannel> { done -> alice.submitForm(channel.type, channel.id, listOf("carol"), channelObserver(done)) }
        assertEquals(3, grown.memberCount)
        assertEquals("Alice Martin Bob Stone", grown.name)
        val renamed = await<ChatChannel> { done -> alice.deleteItem(grown, "Lunch crew", channelObserver(done)) }
        assertEquals("Lunch crew", renamed.name)

        // The second user leaves, after which that user's list is empty. The first user then
        // removes the third, leaving only the creator as a member.
        await<ChatChannel> { done -> bob.changePassword(channel.type, channel.id, channelObserver(done)) }
        val bobsChannels = await<List<ChatChannel>> { done -> bob.fetchPage(null, 0, 25, 100, listObserver(done)) }
        assertTrue(bobsChannels.isEmpty())
        val shrunk = await<ChatChannel> { done -> alice.saveList(channel.type, channel.id, listOf("carol"), channelObserver(done)) }
        assertEquals(listOf("alice"), shrunk.members.map { (it as ChatMember).user.id })
    }

    @Test
    fun callsBeforeSignInReportNotConnected() {
        // Two unconnected cases: a client that is built but never signed in through loadFeed, and
        // a session whose LiveData holds no client at all. Both must report "Not connected"
        // through the list observer's error callback.
        val service = ChatServiceImpl(Session(ChatClient.Builder(organisation, RuntimeEnvironment.getApplication()).build()), imageUrls)
        val noClient = ChatServiceImpl(Session(null), imageUrls)

        for (candidate in listOf(service, noClient)) {
            val error = await<ErrorMessage> { done ->
                candidate.fetchPage(null, 0, 25, 100, object : ListObserver {
                    override fun onItems(items: List<ChatChannel>) = Unit
                    override fun onResult(result: ErrorMessage) = done(result)
                })
            }
            assertEquals("Not connected", error.text)
        }
        assertNull(service.getCurrentUser())
    }

    /**
     * loadFeed connects with the given id, the given name and a null third value. The snapshot's
     * user is returned so that tests can build member lists from it.
     */
    private fun signIn(id: String, name: String): Pair<ChatServiceImpl, ChatUser> {
        val client = ChatClient.Builder(organisation, RuntimeEnvironment.getApplication()).build()
        val service = ChatServiceImpl(Session(client), imageUrls)
        val data = await<ChatConnectionData> { done ->
            service.loadFeed(ChatOwnerParam(id, name, null), object : SnapshotObserver {
                override fun onSnapshot(snapshot: ChatConnectionData) = done(snapshot)
                override fun onResult(result: ErrorMessage) = throw AssertionError("sign-in failed")
            })
        }
        return service to data.user
    }

    private fun members(vararg users: ChatUser) = users.map { ChatUserSimple(it.id, it.fullName, it.thumbnailURL, it.jobTitle) }

    private fun channelObserver(done: (ChatChannel) -> Unit) = object : ModelObserver {
        override fun onUpdate(update: ChatChannel) = done(update)
        override fun onResult(result: ErrorMessage) = throw AssertionError("channel call failed")
    }

    /**
     * StateObserver's success callback is named onError; it carries the queried channel with its
     * messages.
     */
    private fun conversationObserver(done: (ChatChannel) -> Unit) = object : StateObserver {
        override fun onError(error: ChatChannel) = done(error)
        override fun onResult(result: ErrorMessage) = throw AssertionError("channel query failed")
    }

    private fun messageObserver(done: (ChatMessage) -> Unit) = object : SessionObserver {
        override fun onRequest(message: ChatMessage) = done(message)
        override fun onResult(result: ErrorMessage) = throw AssertionError("send failed")
    }

    private fun listObserver(done: (List<ChatChannel>) -> Unit) = object : ListObserver {
        override fun onItems(items: List<ChatChannel>) = done(items)
        override fun onResult(result: ErrorMessage) = throw AssertionError("query failed")
    }

    private fun readObserver(done: (Unit) -> Unit) = object : Dismissible {
        override fun dismiss() = done(Unit)
        override fun onResult(result: ErrorMessage) = throw AssertionError("mark read failed")
    }

    /** Runs the main looper until the call reports, as the app's callbacks arrive there. */
    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        // Results are collected in a list so that a callback firing synchronously inside call is
        // not lost. Only the first result is returned.
        val results = mutableListOf<T>()
        call { results.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds. Idling the main looper runs posted callbacks, and the short
        // sleep gives the client's background work time to post more.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return results.firstOrNull() ?: throw AssertionError("no answer")
    }

    /**
     * Gives the service a fixed client through LiveData, which may hold null as the no-client case
     * needs. It also supplies an empty router flow and a token provider that always returns the
     * same fixed string.
     */
    private class Session(client: ChatClient?) : ScreenDependencies {
        private val clients = MutableLiveData(client)
        override fun getViewModel(): LiveData<ChatClient> = clients as LiveData<ChatClient>
        override fun getRouter(): Flow<ChatClient> = flowOf()
        override fun getStore(): TokenProvider = object : TokenProvider {
            override fun loadToken(): String = "token"
        }
    }
}

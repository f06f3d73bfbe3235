/*
 * Robolectric tests that drive the chat view models and the channel list adapter against real
 * ChatClient instances, one per user, all built for the same organisation id. Each user is signed
 * in through ChatServiceImpl.loadFeed by signIn. Most tests first create channels or send messages
 * as one user, then check what another user's view model or adapter shows. Every asynchronous step
 * goes through await, which turns a callback into a return value by idling the main looper every 5
 * ms for up to 10 s. awaitState and awaitTrue build on the same loop for LiveData and for plain
 * properties. Two @After methods clear the static FeatureToggle.featuresManager and drain the main
 * looper, so that one test's leftovers do not reach the next.
 */
package com.calvinor.android.features.chat

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.auth.AdminPermissions
import app.auth.Owner
import app.auth.OwnerAccount
import app.auth.OwnerOrganization
import app.auth.OrganizationToken
import app.chat.user.ChatServiceImpl
import app.chat.user.UserProfileRemoteDataSource
import app.customer.FeatureFlag
import app.feature4.FeatureFlagChecker
import app.feature4.FeatureToggle
import app.featureflag.RemoteConfig
import app.helpers.DateTimeFormatProvider
import app.helpers.HostApiClient
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.message.ProfilePictureUrlBuilder
import app.chat.user.IgnoredChannels
import app.chat.viewmodel.MessagesViewModel
import app.chat.viewmodel.MessagesViewModelFactory
import app.chatselect.ChatSelectUserViewModel
import app.state2.ChatConnectionUseCase
import app.state2.ChatConnectionViewModel
import app.state2.ModelObserver
import app.state2.Normalizer2
import app.state2.ScreenDependencies
import app.state2.SessionFactory
import app.state2.SnapshotObserver
import app.util3.ErrorMessage
import chat.ChannelCreationMode
import chat.ChannelEditEvent
import chat.ChannelEditState
import chat.ChatChannel
import chat.ChatConnectionData
import chat.ChatListAction
import chat.ChatOwnerParam
import chat.ChatSelectUserScreenState
import chat.ChatUser
import chat.ChatUserSimple
import chat.FileExplorerFolder
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.chat.ui.channel.details.ChannelDetailsEvent
import com.calvinor.android.features.chat.ui.channel.details.ChannelDetailsUiState
import com.calvinor.android.features.chat.ui.channel.details.ChatChannelDetailsViewModel
import com.calvinor.android.features.chat.ui.channel.list.ChannelListEvent
import com.calvinor.android.features.chat.ui.channel.list.ChannelListUiState
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListViewModel
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelAction
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelScreenState
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelViewModel
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.api.models.QueryChannelRequest
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.Message
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import injectors.ChannelEditViewModel
import notification.usecase.NotificationRegistrationDataSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import ui.list.ChannelListAdapter
import usecase.DatabaseTaskHandler

/**
 * The chat screens' view models over the chat service and the Stream stand-in, one signed-in
 * client per user of the same organisation: the channel list of the chat tab (job 33), searching
 * one's channels (job 36) and picking members for a new conversation (job 35), and editing a
 * group's name and members (job 37), and reading and writing a conversation (job 34).
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own id. The id is the api
     * key of every client() and the organization id of the owners and of the backend paths, so no
     * two tests share it.
     */
    private val organisation = "org-" + UUID.randomUUID()
    /**
     * Receives every AnalyticsEvent2 that the view models report through tracking; the search test
     * reads the last one back.
     */
    private val tracked = mutableListOf<AnalyticsEvent2>()
    private val tracking = ScreenRecorder(tracked)

    @Test
    fun theChannelListConnectsTheStoredOwnerListsItsChannelsAndMovesOneWithANewMessageToTheTop() {
        // signIn returns a Triple that is destructured here into the signed-in service, the
        // connected ChatUser and the raw client; the client lets the test send messages outside
        // any view model.
        val (bob, bobUser, bobClient) = signIn("bob", "Bob Stone")
        val (carol, carolUser) = signIn("carol", "Carol King")
        // This service gets a client but is not signed in through signIn; the connection use case
        // below connects it from the stored owner.
        val alice = ChatServiceImpl(Session(client()), pictures)
        // alice has no ChatUser yet because she has not connected, so her member entry is built by
        // hand with the id the owner account uses.
        val aliceMember = ChatUserSimple("alice", "Alice Martin", null, null)
        val withBob = await<ChatChannel> { done -> bob.setTags(null, listOf(aliceMember) + members(bobUser), created(done)) }
        val withCarol = await<ChatChannel> { done -> carol.setTags(null, listOf(aliceMember) + members(carolUser), created(done)) }

        // Counts calls to the notification data source; the test expects exactly one after the
        // list has loaded.
        var registrations = 0
        val owner = Owner(
            OwnerAccount("alice", null, false, "alice@example.org", true, false, "Alice", "Alice Martin", "Martin", "en", true, null, emptyList<Any>()),
            OwnerOrganization(organisation, null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null, null, "Org", "org", emptyList<Any>(), emptyList<Any>(), null),
            AdminPermissions(false, false),
        )
        val useCase = ChatConnectionUseCase(
            InMemoryOwnerSources(owner).owners,
            alice,
            object : SessionFactory {
                // The owner's organization has an empty feature list. A call here would throw and
                // fail the test, so the connection must not ask this factory for a profile.
                override fun createSession(ownerId: String, organizationId: String) = throw AssertionError("the user directory is off")
            },
            DatabaseTaskHandler(Executors.newSingleThreadExecutor()),
            object : NotificationRegistrationDataSource {
                override fun register() { registrations++ }
            },
        )
        // The list view model, its ChatConnectionViewModel and the use case all share the one
        // alice service, so the connection made through the use case is the one the list queries.
        val viewModel = ChatChannelListViewModel(useCase, alice, ChatConnectionViewModel(useCase, alice), IgnoredChannels())

        viewModel.onCommand(ChannelListEvent.LoadEvent)
        // awaitState checks every emitted state and returns the first OnData that holds both
        // channels, which skips any partial list emitted earlier.
        val listed = awaitState(viewModel.getEvents()) { it is ChannelListUiState.OnData && it.channels.size == 2 } as ChannelListUiState.OnData
        assertEquals(setOf(withBob.cid, withCarol.cid), listed.channels.map { (it as ChatChannel).cid }.toSet())
        assertEquals(1, registrations)

        // The message goes into whichever channel is not already on top, so a move can be seen.
        // For example, if the list is [withBob, withCarol], then other is withCarol.
        val first = (listed.channels.first() as ChatChannel).cid
        val other = if (first == withBob.cid) withCarol else withBob
        await<Any> { done -> bobClient.sendMessage(other.type, other.id, Message(text = "Hello Alice")).enqueue { done(it) } }
        val moved = awaitState(viewModel.getEvents()) {
            it is ChannelListUiState.OnData && (it.channels.first() as ChatChannel).cid == other.cid
        } as ChannelListUiState.OnData
        // After the new message, the list must be exactly the channel that got it, followed by the
        // one that had been first.
        assertEquals(listOf(other.cid, first), moved.channels.map { (it as ChatChannel).cid })
    }

    @Test
    fun theChannelRowsShowTheOtherMemberOfAOneToOneChannelWithItsLastMessageAndOpenIt() {
        val (bob, bobUser, bobClient) = signIn("bob", "Bob Stone")
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val direct = await<ChatChannel> { done -> bob.setTags(null, members(aliceUser, bobUser), created(done)) }
        // The channel needs a last message so that the row has text and a time to show.
        await<Any> { done -> bobClient.sendMessage(direct.type, direct.id, Message(text = "Lunch at noon?")).enqueue { done(it) } }

        val context = RuntimeEnvironment.getApplication()
        // Every format except shortDateFormat renders HH:mm. Whichever of these formats the
        // adapter picks, the time can then be checked with timeOnly.
        val timeOnly = SimpleDateFormat("HH:mm", Locale.US)
        val formats = object : DateTimeFormatProvider {
            override val fileDateWithTimeFormat = timeOnly
            override val longDateFormat = timeOnly
            override val longDateWithDayFormat = timeOnly
            override val longDateWithTimeFormat = timeOnly
            override val longDateFormatWithoutYear = timeOnly
            override val mediumDateFormat = timeOnly
            override val shortDateFormat = SimpleDateFormat("M/d/yy", Locale.US)
            override val timeFormat = timeOnly
            override val longDateWithDayAndTimeFormat = timeOnly
        }
        // Collects the cid of each channel passed to the click listener; a null channel would add
        // null.
        val opened = mutableListOf<String?>()
        val adapter = ChannelListAdapter(context, formats, ImageLoader(context))
        adapter.setOnChannelClickListener(object : ChannelListAdapter.OnChannelClickListener {
            override fun onChannelClick(channel: ChatChannel?) { opened += channel?.cid }
        })
        val channels = channelsOf(alice)
        adapter.setChannels(channels)
        // While no user is set, the adapter reports no rows even though it holds the channel.
        assertEquals(0, adapter.itemCount)
        // Setting the user makes the row appear. The adapter needs it to tell which member is the
        // other one in a one-to-one channel.
        adapter.user = aliceUser

        // Creates a holder for view type 0 inside a RecyclerView that has a layout manager, then
        // binds position 0, the only channel.
        val row = adapter.onCreateViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, 0).also { adapter.onBindViewHolder(it, 0) }.itemView
        // The title is the other member's name, not the name of the signed-in user.
        assertEquals("Bob Stone", row.requireViewById<TextView>(R.id.conversation_title).text.toString())
        assertEquals("Lunch at noon?", row.requireViewById<TextView>(R.id.chat_channel_last_message).text.toString())
        // lastMessageAt is set because a message was sent above; the row's time must be that
        // instant formatted as HH:mm.
        assertEquals(timeOnly.format(channels.single().lastMessageAt!!), row.requireViewById<TextView>(R.id.chat_channel_time).text.toString())
        row.performClick()
        assertEquals(listOf(direct.cid), opened)
    }

    @Test
    fun withTheUserDirectoryTheOwnerConnectsUnderTheNameAndJobTitleOfTheirProfileOnTheBackEnd() {
        // Port 0 lets the server pick a free port; baseUrl() gives the address the tokens and the
        // organization point at.
        val backend = BackendServer.start(0)
        try {
            val context = RuntimeEnvironment.getApplication()
            val host = HostApiClient(context)
            // The host client reads its base URL and tokens from here, so its profile request goes
            // to the local backend.
            host.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, organisation, "Org", "org", "refresh-1", "token-1"))
            // The stored profile has the first name Alicia, unlike the account's Alice. The
            // assertions can then tell which source named the connected user.
            backend.put(
                "/v2/organizations/$organisation/users/alice/profile",
                """{"id":"alice","customer":"$organisation","firstName":"Alicia","lastName":"Martin","jobTitle":"Designer"}""",
            )
            // This organization lists USER_DIRECTORY_V2 and points at the local backend.
            val owners = InMemoryOwnerSources(
                Owner(
                    OwnerAccount("alice", null, false, "alice@example.org", true, false, "Alice", "Alice Martin", "Martin", "en", true, null, emptyList<Any>()),
                    OwnerOrganization(organisation, null, null, backend.baseUrl(), null, null, listOf(FeatureFlag.USER_DIRECTORY_V2), false, null, null, null, "Org", "org", emptyList<Any>(), emptyList<Any>(), null),
                    AdminPermissions(false, false),
                ),
            ).owners
            // Every remote flag returns null here, so only the organization's own feature list can
            // decide USER_DIRECTORY_V2. The @After method clears FeatureToggle.featuresManager
            // after each test.
            FeatureFlagChecker(noRemoteFlags, owners, UnconfinedDispatchers).start()
            val alice = ChatServiceImpl(Session(client()), pictures)
            // Here the session factory is the real UserProfileRemoteDataSource over the host
            // client, instead of a stub that throws.
            val useCase = ChatConnectionUseCase(
                owners,
                alice,
                UserProfileRemoteDataSource(context, host.client, ProfilePictureUrlBuilder(host.tokens)),
                DatabaseTaskHandler(Executors.newSingleThreadExecutor()),
                object : NotificationRegistrationDataSource {
                    override fun register() = Unit
                },
            )
            val viewModel = ChatConnectionViewModel(useCase, alice)

            viewModel.connect()
            val connected = awaitState(viewModel.liveConnectionState) { it.userState is FileExplorerFolder.UserConnected }
            val user = (connected.userState as FileExplorerFolder.UserConnected).user
            // The name is built from the profile's first and last name, "Alicia" + "Martin". The
            // account's "Alice Martin" would mean that the profile was not used.
            assertEquals("Alicia Martin", user.fullName)
            assertEquals("Designer", user.jobTitle)
        } finally {
            // Stopped in finally, so a failing assertion does not leave the server bound to its
            // port.
            backend.stop()
        }
    }

    @After
    fun forgetTheFeatureToggles() {
        // The flag checker started in the user directory test sets up this static; resetting it
        // keeps that setup out of the other tests.
        FeatureToggle.featuresManager = null
    }

    /**
     * Runs what a test left on the main looper: a state write of the conversation's view model
     * hands Compose's snapshot notifier a dispatch there, and if Robolectric dropped it with the
     * looper's queue, Compose's main dispatcher would wait for it and run nothing in later tests.
     */
    @After
    fun runWhatIsLeftOnTheMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun connectingWithNoStoredOwnerShowsTheErrorOnTheConnectionState() {
        val alice = ChatServiceImpl(Session(client()), pictures)
        val useCase = ChatConnectionUseCase(
            InMemoryOwnerSources().owners,
            alice,
            object : SessionFactory {
                override fun createSession(ownerId: String, organizationId: String) = throw AssertionError("no owner to ask for")
            },
            DatabaseTaskHandler(Executors.newSingleThreadExecutor()),
            object : NotificationRegistrationDataSource {
                override fun register() = throw AssertionError("nobody connected")
            },
        )
        val viewModel = ChatConnectionViewModel(useCase, alice)

        viewModel.connect()
        // If the state never reaches FolderWidget, await throws "no answer" after 10 s. No other
        // check is needed.
        awaitState(viewModel.liveConnectionState) { it.userState is FileExplorerFolder.FolderWidget }
    }

    @Test
    fun connectingBeforeTheChatClientIsUpShowsTheErrorOnTheConnectionState() {
        // Session(null) models the state before sign-in, when there is no chat client.
        val noClient = ChatServiceImpl(Session(null), pictures)
        val useCase = ChatConnectionUseCase(
            InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners,
            noClient,
            object : SessionFactory {
                override fun createSession(ownerId: String, organizationId: String) = throw AssertionError("the user directory is off")
            },
            DatabaseTaskHandler(Executors.newSingleThreadExecutor()),
            object : NotificationRegistrationDataSource {
                override fun register() = throw AssertionError("nobody connected")
            },
        )
        val viewModel = ChatConnectionViewModel(useCase, noClient)

        viewModel.connect()
        awaitState(viewModel.liveConnectionState) { it.userState is FileExplorerFolder.FolderWidget }
    }

    @Test
    fun searchingChannelsListsTheUsersChannelsThenOnlyThoseThatMatch() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (_, bobUser) = signIn("bob", "Bob Stone")
        val (_, carolUser) = signIn("carol", "Carol King")
        // alice is in two channels: a named group and an unnamed direct one with bob.
        val group = await<ChatChannel> { done -> alice.setTags("Project team", members(aliceUser, bobUser, carolUser), created(done)) }
        val direct = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), created(done)) }

        val viewModel = SearchChannelViewModel(alice, tracking)
        viewModel.handleAction(SearchChannelAction.Start)
        // Start lists all of the user's channels before any query is typed.
        val all = awaitState(viewModel.state) { it is SearchChannelScreenState.OnData } as SearchChannelScreenState.OnData
        assertEquals(setOf(group.cid, direct.cid), all.channels.map { it.cid }.toSet())

        viewModel.handleAction(SearchChannelAction.OnSearchQueryChanged("proj"))
        // The query is set first and Reset follows. The OnData with a single channel is awaited
        // after both.
        viewModel.handleAction(SearchChannelAction.Reset)
        val found = awaitState(viewModel.state) { it is SearchChannelScreenState.OnData && it.channels.size == 1 } as SearchChannelScreenState.OnData
        assertEquals(listOf(group.cid), found.channels.map { it.cid })
        // The searchId is copied from the recorded event because the view model generates it. The
        // other fields are the state "results", the query "proj" and the result count as the
        // string "1".
        assertEquals(AnalyticsEvent2.ChatSearchConversation((tracked.last() as AnalyticsEvent2.ChatSearchConversation).searchId, "results", "proj", "1"), tracked.last())

        viewModel.handleAction(SearchChannelAction.OnSearchQueryChanged("nothing like it"))
        viewModel.handleAction(SearchChannelAction.Reset)
        // A query that matches no channel name yields NoResults, not an empty OnData.
        awaitState(viewModel.state) { it is SearchChannelScreenState.NoResults }
    }

    @Test
    fun pickingMembersOffersTheOtherUsersTogglesTheChoiceAndStartsTheChannelWithThem() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (_, bobUser) = signIn("bob", "Bob Stone")
        val (carol, carolUser) = signIn("carol", "Carol King")

        val viewModel = ChatSelectUserViewModel(alice, tracking)
        // Create-channel mode with no preselected users.
        viewModel.handleCommand(ChatListAction.Init(ChannelCreationMode.CREATE_CHANNEL, emptyList()))
        val offered = awaitState(viewModel.stateLiveDataView) { it is ChatSelectUserScreenState.OnData } as ChatSelectUserScreenState.OnData
        // The signed-in user is never offered.
        assertEquals(listOf(bobUser.id, carolUser.id), offered.users.map { it.id })

        viewModel.handleCommand(ChatListAction.SearchQueryChanged("car"))
        viewModel.handleCommand(ChatListAction.ClearSearch)
        // The search flag tells this filtered OnData apart from the first, unfiltered one.
        val found = awaitState(viewModel.stateLiveDataView) { it is ChatSelectUserScreenState.OnData && it.search } as ChatSelectUserScreenState.OnData
        assertEquals(listOf(carolUser.id), found.users.map { it.id })

        // Selecting the same user twice toggles the user off. Here carol is on, bob is on and then
        // off, which leaves only carol.
        viewModel.handleCommand(ChatListAction.SelectUser(members(carolUser).single()))
        viewModel.handleCommand(ChatListAction.SelectUser(members(bobUser).single()))
        viewModel.handleCommand(ChatListAction.SelectUser(members(bobUser).single()))
        assertEquals(listOf(carolUser.id), viewModel.getSelectedUsers().map { it.id })

        // A null name makes an unnamed channel with the selection. Its members are alice and
        // carol, so the count is 2.
        val channel = await<ChatChannel> { done -> viewModel.handleCommand(ChatListAction.CreateChannel(null, done)) }
        assertEquals(2, channel.memberCount)
        // carol's own query returns the new channel, so it was created with her as a member and
        // not only locally.
        assertEquals(listOf(channel.cid), channelsOf(carol).map { it.cid })
    }

    @Test
    fun savingGroupSettingsAddsAndRemovesMembersAndRenamesTheGroup() {
        val (alice, aliceUser) = signIn("alice", "Alice Martin")
        val (_, bobUser) = signIn("bob", "Bob Stone")
        val (carol, carolUser) = signIn("carol", "Carol King")
        val (dave, daveUser) = signIn("dave", "Dave Hill")
        val group = await<ChatChannel> { done -> alice.setTags("Project team", members(aliceUser, bobUser, carolUser), created(done)) }

        val viewModel = ChannelEditViewModel(alice, tracking)
        // Opens the group by id and type for editing, with no preselected users.
        viewModel.handleCommand(ChannelEditEvent.Init(group.id, group.type, emptyList(), true))
        // Edit carries the stored name and all three members.
        val editing = awaitState(viewModel.getState()) { it is ChannelEditState.Edit } as ChannelEditState.Edit
        assertEquals("Project team", editing.title)
        assertEquals(setOf(aliceUser.id, bobUser.id, carolUser.id), editing.users.map { it.id }.toSet())

        viewModel.handleCommand(ChannelEditEvent.AddUser(members(daveUser)))
        viewModel.handleCommand(ChannelEditEvent.DeleteUser(members(carolUser).single()))
        viewModel.handleCommand(ChannelEditEvent.TitleChanged("Launch crew"))
        // In this flow, Dismissed is what leads to Finished with the saved channel.
        viewModel.handleCommand(ChannelEditEvent.Dismissed)
        val saved = (awaitState(viewModel.getState()) { it is ChannelEditState.Finished } as ChannelEditState.Finished).channel!!
        assertEquals("Launch crew", saved.name)

        // dave, who was added, now sees the channel under its new name.
        assertEquals(listOf("Launch crew"), channelsOf(dave).map { it.name })
        // carol, who was removed, has no channels left.
        assertEquals(emptyList<ChatChannel>(), channelsOf(carol))
    }

    @Test
    fun theConversationShowsTheChannelsMessagesSendsTheUsersAndOpensAThread() {
        val (alice, aliceUser, aliceClient) = signIn("alice", "Alice Martin")
        val (_, bobUser, bobClient) = signIn("bob", "Bob Stone")
        val direct = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), created(done)) }
        await<Any> { done -> bobClient.sendMessage(direct.type, direct.id, Message(text = "Hi Alice")).enqueue { done(it) } }

        // The factory builds the conversation for the direct channel over alice's client.
        val conversation = MessagesViewModelFactory(Session(aliceClient), direct.cid).create(MessagesViewModel::class.java)
        // messages is read directly, not observed, so awaitTrue polls it while idling the main
        // looper.
        awaitTrue { conversation.messages.map { it.text } == listOf("Hi Alice") }
        conversation.sendMessage("Hello Bob")
        awaitTrue { conversation.messages.map { it.text } == listOf("Hi Alice", "Hello Bob") }
        // bob's message reaches the open conversation through alice's client, with no reload.
        await<Any> { done -> bobClient.sendMessage(direct.type, direct.id, Message(text = "How are you?")).enqueue { done(it) } }
        awaitTrue { conversation.messages.size == 3 }

        // A reply sent in an open thread shows only there; back leaves the thread for the channel.
        conversation.openThread(conversation.messages.first())
        conversation.sendMessage("Fine, thanks")
        awaitTrue { conversation.messages.map { it.text } == listOf("Fine, thanks") }
        conversation.backButtonClicked()
        // After back, the view model leaves the thread. The channel's three messages return, and
        // the thread reply is not among them.
        assertEquals(false, conversation.isShowingThread)
        assertEquals(listOf("Hi Alice", "Hello Bob", "How are you?"), conversation.messages.map { it.text })
    }

    @Test
    fun openingTheThreadOfAMessageOlderThanTheLoadedOnesShowsItsReplies() {
        val (alice, aliceUser, aliceClient) = signIn("alice", "Alice Martin")
        val (_, bobUser, bobClient) = signIn("bob", "Bob Stone")
        val direct = await<ChatChannel> { done -> alice.setTags(null, members(aliceUser, bobUser), created(done)) }
        // execute() blocks and getOrThrow() fails the test on an error, so the messages are stored
        // in this order before the conversation opens.
        val question = bobClient.sendMessage(direct.type, direct.id, Message(text = "Lunch?")).execute().getOrThrow()
        // parentId makes this a reply in the question's thread.
        bobClient.sendMessage(direct.type, direct.id, Message(text = "At noon", parentId = question.id)).execute().getOrThrow()
        // Thirty later messages push the question and its reply out of the latest 30.
        repeat(30) { bobClient.sendMessage(direct.type, direct.id, Message(text = "News $it")).execute().getOrThrow() }

        // The conversation loads the latest 30 messages, which leave out the question and its reply.
        val conversation = MessagesViewModelFactory(Session(aliceClient), direct.cid).create(MessagesViewModel::class.java)
        // Exactly 30 messages are loaded, which confirms the question is not among them.
        awaitTrue { conversation.messages.size == 30 }
        conversation.openThread(question)
        // Opening the thread still shows the reply, although the question was not among the loaded
        // messages.
        awaitTrue { conversation.messages.map { it.text } == listOf("At noon") }
    }

    @Test
    fun theLegacyConversationLoadsOnceConnectedSendsTheTypedMessageAndShowsWhoIsTyping() {
        val (bob, bobUser, bobClient) = signIn("bob", "Bob Stone")
        // Not signed in; the ChatConnectionViewModel below connects this service from the stored
        // owner.
        val alice = ChatServiceImpl(Session(client()), pictures)
        val owner = Owner(
            OwnerAccount("alice", null, false, "alice@example.org", true, false, "Alice", "Alice Martin", "Martin", "en", true, null, emptyList<Any>()),
            OwnerOrganization(organisation, null, null, "http://localhost", null, null, emptyList<Any>(), false, null, null, null, "Org", "org", emptyList<Any>(), emptyList<Any>(), null),
            AdminPermissions(false, false),
        )
        val useCase = ChatConnectionUseCase(
            InMemoryOwnerSources(owner).owners,
            alice,
            object : SessionFactory {
                override fun createSession(ownerId: String, organizationId: String) = throw AssertionError("the user directory is off")
            },
            DatabaseTaskHandler(Executors.newSingleThreadExecutor()),
            object : NotificationRegistrationDataSource {
                override fun register() = Unit
            },
        )
        val aliceMember = ChatUserSimple("alice", "Alice Martin", null, null)
        // The direct channel is created by bob, with alice's member entry built by hand because
        // she has not connected.
        val direct = await<ChatChannel> { done -> bob.setTags(null, listOf(aliceMember) + members(bobUser), created(done)) }
        await<Any> { done -> bobClient.sendMessage(direct.type, direct.id, Message(text = "Hi Alice")).enqueue { done(it) } }

        // The conversation connects the stored owner first, then shows the channel's messages.
        val viewModel = ChatChannelDetailsViewModel(alice, ChatConnectionViewModel(useCase, alice))
        // Loading passes the channel's id and type. The view model connects first, so the messages
        // come after the connection.
        viewModel.onEvent(ChannelDetailsEvent.LoadEvent(direct.id, direct.type))
        // Waits for the first OnData that holds only "Hi Alice".
        awaitState(viewModel.messagesState) { it is ChannelDetailsUiState.OnData && texts(it) == listOf("Hi Alice") }

        // The typed text is held by the view model and then sent by SendMessageEvent.
        viewModel.onEvent(ChannelDetailsEvent.TypingEvent("Hello Bob"))
        viewModel.onEvent(ChannelDetailsEvent.SendMessageEvent)
        // The screen lists the newest message first: "Hello Bob" then "Hi Alice".
        awaitState(viewModel.messagesState) { texts(it) == listOf("Hello Bob", "Hi Alice") }
        // The input is cleared to an empty string once the message has been sent.
        assertEquals("", viewModel.inputText.value)
        // bob's own query returns the same two messages oldest first, which shows that the message
        // reached the server. The cast assumes the query succeeded.
        assertEquals(listOf("Hi Alice", "Hello Bob"), await<List<String?>> { done ->
            bobClient.queryChannel(direct.type, direct.id, QueryChannelRequest().withMessages(10)).enqueue { result ->
                done((result as io.getstream.result.Result.Success).value.messages.map { it.text })
            }
        })

        // A typing.start event from bob's client.
        await<Any> { done -> bobClient.channel(direct.type, direct.id).sendEvent("typing.start").enqueue { done(it) } }
        // The first non-empty typing list must contain only bob.
        assertEquals(listOf(bobUser.id), awaitState(viewModel.typingUsers) { it.isNotEmpty() }.map { it.id })
    }

    /**
     * Yields null for any state that is not OnData, so a text check against a list is false for
     * loading or error states.
     */
    private fun texts(state: ChannelDetailsUiState) =
        (state as? ChannelDetailsUiState.OnData)?.items?.map { (it as chat.ChatMessage).text }

    /**
     * Returns the channels of the user's first fetchPage result and fails the test if the query
     * reports an error.
     */
    private fun channelsOf(user: ChatServiceImpl) = await<List<ChatChannel>> { done ->
        user.fetchPage(null, 0, 25, 100, object : app.state2.ListObserver {
            override fun onItems(chatChannel: List<ChatChannel>) = done(chatChannel)
            override fun onResult(error: ErrorMessage) = throw AssertionError("query failed")
        })
    }

    /**
     * Every flag's isEnabled returns null, so no remote value applies to any key.
     */
    private val noRemoteFlags = object : RemoteConfig {
        override fun start() = Unit
        override fun reset() = Unit
        override fun get(key: String) = object : RemoteConfig.Flag {
            override fun isEnabled(): Boolean? = null
        }
    }

    /**
     * Profile picture values are turned into URLs by adding a fixed prefix.
     */
    private val pictures = object : Normalizer2 {
        override fun transform(value: String): String = "https://cell.example/serve/profilepicture/$value"
    }

    /**
     * Builds a new client each time, with the test's organisation id as the api key and the
     * Robolectric application as the context.
     */
    private fun client() = ChatClient.Builder(organisation, RuntimeEnvironment.getApplication()).build()

    /**
     * Connects a new client as the given id and name. It waits for the connection snapshot and
     * returns the service, the connected user and the client, and fails the test if sign-in
     * reports an error.
     */
    private fun signIn(id: String, name: String): Triple<ChatServiceImpl, ChatUser, ChatClient> {
        val client = client()
        val service = ChatServiceImpl(Session(client), pictures)
        val data = await<ChatConnectionData> { done ->
            service.loadFeed(ChatOwnerParam(id, name, null), object : SnapshotObserver {
                override fun onSnapshot(snapshot: ChatConnectionData) = done(snapshot)
                override fun onResult(result: ErrorMessage) = throw AssertionError("sign-in failed")
            })
        }
        return Triple(service, data.user, client)
    }

    /**
     * Copies each ChatUser's id, full name, thumbnail and job title into the ChatUserSimple that
     * the channel calls take.
     */
    private fun members(vararg users: ChatUser) = users.map { ChatUserSimple(it.id, it.fullName, it.thumbnailURL, it.jobTitle) }

    /**
     * Passes a created or updated channel to done, and turns any error into a test failure.
     */
    private fun created(done: (ChatChannel) -> Unit) = object : ModelObserver {
        override fun onUpdate(data: ChatChannel) = done(data)
        override fun onResult(error: ErrorMessage) = throw AssertionError("channel not created")
    }

    /**
     * observeForever gets the current value at once, so a state that already matches returns
     * without waiting. Null values are skipped. The observer is never removed, but later matches
     * are ignored because await returns only the first result.
     */
    private fun <T> awaitState(live: LiveData<T>, test: (T) -> Boolean): T =
        await { done -> live.observeForever { if (it != null && test(it)) done(it) } }

    /**
     * Checks the condition, then idles the main looper and sleeps 5 ms until it holds or 10 s
     * pass. A final check after the deadline decides between returning and failing.
     */
    private fun awaitTrue(test: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!test() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        if (!test()) throw AssertionError("never came true")
    }

    /**
     * If call invokes its callback synchronously, the loop is skipped. Otherwise the main looper
     * is idled every 5 ms so that callbacks posted there can run, for up to 10 s. Only the first
     * result is returned, and none at all fails with "no answer".
     */
    private fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        val results = mutableListOf<T>()
        call { results.add(it) }
        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return results.firstOrNull() ?: throw AssertionError("no answer")
    }

    /** The chat client of one signed-in user (none before sign-in), as ChatRepositoryImpl hands it to the chat service. */
    private class Session(client: ChatClient?) : ScreenDependencies {
        /**
         * Holds the user's client, which is null before sign-in.
         */
        private val live = MutableLiveData<ChatClient?>(client)
        /**
         * Emits the client once, as it is when getRouter is called.
         */
        override fun getRouter(): Flow<ChatClient?> = flowOf(live.value)
        /**
         * Returns the same LiveData each time, so observers see the one client it was built with.
         */
        override fun getViewModel(): LiveData<ChatClient?> = live
        override fun getStore(): TokenProvider = object : TokenProvider {
            override fun loadToken(): String = ""
        }
    }
}

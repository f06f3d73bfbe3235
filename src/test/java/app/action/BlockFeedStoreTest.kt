/*
 * Builds a FeedStore on in-memory owner sources, a host client, a Markdown renderer and a feature
 * switch that turns on only MULTI_REACTION. Tests drive it by dispatching Init and emitting
 * FeedState.Data on its replaying input flow. The view helper turns the store's current state into
 * a UiState through buildViewState, and that UiState is what the assertions inspect. The first
 * test waits for the feed and the reactions, checks the rendered preview, then taps it to get a
 * navigation intent. The second checks that data keyed to another feed is ignored and that a
 * pinned feed renders only posts.
 */
package app.action

import analytics3.AnalyticsScreen
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.community4.CommunityFollowManager
import app.content13.Activity2
import app.content13.ContentId
import app.content13.ContentItem
import app.content13.ContentParent
import app.content13.Site
import app.content13.SiteId
import app.content13.Visibility
import app.content8.DocumentDownloader
import app.datetime.DateTimeFormatter
import app.event.status.EventStatusStore
import app.feed.ui.NavigationIntent
import app.feed.ui.UiState
import app.feed.ui.buildViewState
import app.feed5.FeedRepository
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.model.enums.UserInfo.SimpleUserInfo
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import app.store3.SimpleLoadingState
import app.time.Timestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import solrobex.ActionType
import ui.resourceitem.ResourceItem
import usecase.DatabaseTaskHandler
import usecases.EventUseCase
import java.util.concurrent.Executor

/**
 * The block feed's store as SolroBexViewModel builds it: the host's feed reaches the state through
 * the input flow, the reactions on offer are read when the feed starts, and the mapped items lead
 * back into the store; results of another feed are left out, and a pinned feed draws only posts.
 */
@RunWith(RobolectricTestRunner::class)
class BlockFeedStoreTest {

    private val host = HostApiClient(RuntimeEnvironment.getApplication())
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Unconfined runs the store's coroutines on the emitting thread until they first suspend, so
     * many state changes land before tryEmit returns. stop() cancels this scope after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * With replay = 1 the flow keeps the last emitted value, so a collector that subscribes after
     * tryEmit still receives it.
     */
    private val input = MutableSharedFlow<Any>(replay = 1)
    private val markdown = MarkdownRenderer(RuntimeEnvironment.getApplication(), null, host.hosts)
    /**
     * Only formatRelativeInstant is implemented. It prints whole days since the epoch:
     * Timestamp(1_000) gives 1_000 / 86_400_000, which truncates to 0, so the text is "day 0".
     */
    private val days = object : DateTimeFormatter {
        override fun formatRelativeDate(instant: kotlinx.datetime.Instant) = unused<String>()
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis / 86_400_000L}"
    }

    private val ada = SimpleUserInfo(app.model.enums.FieldIdDto("u1"), "ada@example.org", "Ada", "Lovelace", "Ada Lovelace", null, null)
    private val parent = ContentParent.Community(app.content13.CommunityId("s1"), "Garden", "garden", null, Visibility.OPEN)

    /**
     * All posts share the author, the Garden community parent, the site and the timestamp. Only
     * the id, and the title and body derived from it, differ.
     */
    private fun post(id: String) = ContentItem.Post(
        id = ContentId.PostId(id), title = "Title $id", content = "Body $id", articleAttachment = null,
        playVideoAttachment = null, eventAttachment = null, author = ada, canDelete = true, canEdit = true,
        canMove = false, canShare = true, parent = parent, isAnswered = false, isPinStatusDisplayed = true,
        reactions = null, shares = null, mentions = null, site = Site(SiteId("site1"), "Main", null), tags = null,
        files = null, images = null, links = null, sizedImages = null,
        publication = Activity2.New(Timestamp(1_000), ada, parent), type = null, vote = null, impressionCount = 3,
    )

    /**
     * JUnit creates a new test instance per test method, so each store gets its own input flow and
     * scope even though they are fields.
     */
    private fun store(): FeedStore {
        // This one object is passed both as featureManager and to AvailableReactionsProvider, so
        // the flag the store checks and the reactions it offers agree.
        val features = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = featureFlag == FeatureFlag.MULTI_REACTION
        }
        return FeedStore(
            input = input,
            output = MutableSharedFlow(),
            scope = scope,
            ownerUseCase = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            fileUseCase = FileUploadRepositoryImpl(
                DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()),
                unused(), host.hosts, DatabaseTaskHandler(Executor { it.run() }),
            ),
            eventUseCase = EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
            coreEventUseCase = EventStatusStore(unused<EventLocalDataSource>()),
            communityUseCase = CommunityFollowManager(
                unused(), unused(), unused(), DatabaseTaskHandler(Executor { it.run() }),
                DatabaseTaskHandler(Executor { it.run() }), UnconfinedDispatchers,
            ),
            spacesUseCases = FeedRepository(unused(), unused(), unused(), unused()),
            voteOnPost = unused(),
            markdown = markdown,
            mediaUrlBuilder = unused(),
            articleWebLinkUrlBuilder = unused(),
            eventWebLinkUrlBuilder = unused(),
            imageLoaderRemoteDataSource = unused(),
            videoThumbnailUrlBuilder = unused(),
            languageProvider = EnglishLanguages,
            trackingManager = ScreenRecorder(),
            linkResolver = unused(),
            featureManager = features,
            getAvailableReactions = AvailableReactionsProvider(features),
            addReaction = unused(),
            executor = Executor { it.run() },
        )
    }

    /**
     * The !! on type throws if the state has no feed type yet. Both tests call view only after
     * Init has been dispatched and data has arrived.
     */
    private fun view(store: FeedStore) = buildViewState(
        store, store.currentState.type!!, store.currentState, days, unused(), unused(), unused(), unused(), markdown,
    )

    @After
    fun stop() {
        // Cancelling the scope stops the store's collectors so they cannot outlive the test.
        scope.cancel()
    }

    @Test
    fun `the host's feed is drawn from the store, with the reactions on offer, and a tapped post opens`() {
        val store = store()
        store.dispatch(Action.Init(ActionType.DefaultKey("home"), AnalyticsScreen.DefaultScreen("Home")))
        // The key "home" matches the DefaultKey given to Init, so this data is taken into the
        // state.
        input.tryEmit(FeedState.Data("home", listOf(post("p1")), SimpleLoadingState.Idle, SimpleLoadingState.Idle, true))

        // Both conditions are awaited together because the blocks and the available reactions
        // reach the state independently, and either may arrive first.
        val state = await({ store.currentState }, { it.blockList.isNotEmpty() && it.availableEmojiReactions.isNotEmpty() })
        assertTrue(state.isEmojiReactionAvailable)
        // Six reactions are offered while MULTI_REACTION is on, and that is the only flag the
        // features object enables.
        assertEquals(6, state.availableEmojiReactions.size)
        val content = view(store) as UiState.Content
        assertTrue(content.canLoadMore)
        val item = content.blockList.single() as ResourceItem.ComplexItem.Preview
        assertEquals("p1", item.id)

        // onClick is nullable, so the !! makes a missing handler fail the test. The click is fed
        // back into the store, so a fresh view has to be built to read the resulting navigation
        // state.
        item.onClick!!.invoke()
        val open = (view(store) as UiState.Content).navigationState as NavigationIntent.OpenPost
        assertEquals(ContentId.PostId("p1"), open.postId)
    }

    @Test
    fun `results of another feed are left out, and a pinned feed draws only its posts`() {
        val store = store()
        store.dispatch(Action.Init(ActionType.PinnedKey("pinned"), AnalyticsScreen.DefaultScreen("Home")))
        // The key "other" does not match the Init key "pinned", so the state can be checked
        // straight away and must still hold no blocks.
        input.tryEmit(FeedState.Data("other", listOf(post("p0")), SimpleLoadingState.Idle, SimpleLoadingState.Idle, false))
        assertTrue(store.currentState.blockList.isEmpty())

        val article = ContentItem.Article(
            ContentId.ArticleId("a1"), "An article", null, null, null, ada, null, null, null, parent,
            Activity2.New(Timestamp(1_000), ada, parent), null,
        )
        // The await on two blocks shows that both the post and the article enter the state, yet
        // the pinned view draws only the post.
        input.tryEmit(FeedState.Data("pinned", listOf(post("p1"), article), SimpleLoadingState.Idle, SimpleLoadingState.Idle, false))
        await({ store.currentState }, { it.blockList.size == 2 })
        val blocks = (view(store) as UiState.Content).blockList
        // The cast to Pinned makes the test fail if the pinned feed draws any other kind of row.
        assertEquals(listOf("p1"), blocks.map { (it as ResourceItem.ComplexItem.Pinned).id })
    }
}

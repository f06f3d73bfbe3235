/*
 * Starts FeedActivity through an injected test graph whose FeedViewModel reads stream items from a
 * local BackendServer. Each test puts JSON items under numbered paths of blocks, calls start() and
 * polls with await until an expected text or StatefulView state appears. It then checks content,
 * navigation or the retry path, reading views by walking the window and Compose content through
 * its merged semantics tree. Three pieces of state are shared: the backend, which the retry test
 * replaces; the process-wide FeatureToggle.featuresManager, which start() sets and reset() clears;
 * and the application's injector. Every click is followed by idling the main looper, so the work
 * it posted has run before anything is asserted.
 */
package com.calvinor.android.features.community.ui.feed

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.content8.DocumentDownloader
import app.customer.ExploreFeature
import app.customer.MobileConfiguration
import app.event.status.EventStatusStore
import app.events7.EventBus
import app.feature3.MobileConfigRepository
import app.feature3.RemoteDataSource
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.feed3.FeedActivityInjector
import app.feed3.FeedFragmentInjector
import app.feed3.FeedViewModel
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.PlainDates
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.links.CalviNorIntents
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import app.result7.ValdeNorRepository
import app.util3.LocalizedString
import coil.ImageLoader
import com.calvinor.android.R
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.widget.StatefulView
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.flowOf
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecases.EventUseCase

/**
 * Job 17, the community feed, as FeedActivity shows it: the activity and its FeedFragment are injected through
 * their Hilt bases, the fragment takes the activity's FeedViewModel from the component's view-model map (the
 * personal feed's ValdeNorRepository over the app container, as FeedViewModelTest builds it), and the
 * signed-in owner's feed is fetched from the back-end stand-in and shown, or its empty state or its error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class FeedActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A var because the retry test stops this server and starts another; reset() stops whichever
     * instance the field holds at the end.
     */
    private var backend = BackendServer.start(0)
    /**
     * Each feed item is put under this path with a numeric suffix; the empty-feed test puts none.
     */
    private val blocks = "/v2/organizations/o1/widgets/stream/blocks/items"
    /**
     * Used both as the post's community and as the user action's community; its name is the text
     * the tests wait for as the sign that items were drawn.
     */
    private val community = """{"id":"c1","name":"Runners","slug":"runners","renderingType":"community"}"""
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Runs each task at once on the calling thread, so work handed to it is done before the call
     * returns.
     */
    private val handler = DatabaseTaskHandler { it.run() }
    private val features = object : FavoritesFeature {
        override suspend fun isEnabled(featureFlag: FeatureFlag) = false
    }

    /**
     * Builds one stream item. The id and title go into the JSON through string templates without
     * escaping, so they must not contain quotes or backslashes.
     */
    private fun post(id: String, title: String) =
        """{"type":"BlockStreamItem","post":{"postId":"$id","title":"$title","author":{"id":"u1","fullName":"Ann Lee"},
          "community":$community,"site":{"id":"s1","name":"Main"}},
         "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
          "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}"""

    /**
     * Builds a new view model on each call. Its executor posts to the main looper, so that work
     * runs only when the looper processes its queue. The single ValdeNorRepository is passed in
     * two positions, so both uses share one instance. The backend field is read here, so the
     * client keeps the address the server had when start() ran.
     */
    private fun feedViewModel(): FeedViewModel {
        val host = HostApiClient(context)
        val feed = ValdeNorRepository(testAppContainer(BackendApiClient(backend).tokens))
        return FeedViewModel(
            Executor { Handler(Looper.getMainLooper()).post(it) }, feed,
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
            EventStatusStore(unused<EventLocalDataSource>()),
            FileUploadRepositoryImpl(
                DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()),
                unused(), host.hosts, handler,
            ),
            unused(), unused(), unused(), EnglishLanguages, unused(), ScreenRecorder(),
            MarkdownRenderer(context, null, host.hosts), unused(), feed, unused(), features,
            AvailableReactionsProvider(features), EventBus,
        )
    }

    /** The owner's stored mobile configuration: the communities feature, whose name is the feed's title. */
    private val configurations = object : RemoteDataSource {
        val configuration = MobileConfiguration(
            "c1", "Config", 1, listOf(ExploreFeature.CommunitiesFeature("f1", LocalizedString("en", "Communities", null))),
            null, null, null,
        )
        // Every read path returns the same configuration whatever app id or language is asked for,
        // and saves and clears are ignored.
        override fun observeItems(appId: String, libraryId: String) = flowOf<MobileConfiguration?>(configuration)
        override fun fetchItems(appId: String, lang: String): MobileConfiguration? = configuration
        override fun saveItems(appId: String, lang: String, items: List<MobileConfiguration>) = Unit
        override fun clear() = Unit
        override fun observeLiveItems(appId: String, lang: String): LiveData<MobileConfiguration> = MutableLiveData(configuration)
    }

    /** The graph down to the feed's two injectors and the activity's view-model map. */
    inner class Screen : ViewModelGraph(mapOf(FeedViewModel::class.java to { feedViewModel() })),
        FeedActivityInjector, FeedFragmentInjector {

        override fun inject(a: FeedActivity) {
            a.mobileConfigurationUseCase = MobileConfigRepository(sources.owners, unused(), configurations, unused(), handler, handler)
        }

        // The fields given unused() throw on first use, so the loaded, empty and error paths
        // tested here must not reach the URL builders, the date-time format provider or the text
        // formatter.
        override fun inject(f: FeedFragment) {
            f.ownerUseCase = OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused())
            f.languageProvider = EnglishLanguages
            f.markdown = MarkdownRenderer(context, null, HostApiClient(context).hosts)
            f.articleWebLinkUrlBuilder = unused()
            f.eventWebLinkUrlBuilder = unused()
            f.mediaUrlBuilder = unused()
            f.videoThumbnailUrlBuilder = unused()
            f.dateTimeFormatProvider = unused()
            f.imageLoader = ImageLoader.Builder(context).build()
            f.textFormatter = unused()
            f.dateTimeFormatter = PlainDates
            f.calviNorIntents = CalviNorIntents()
        }
    }

    @After
    fun reset() {
        backend.stop()
        // The manager lives in a global, so clearing it keeps start()'s stub from reaching later
        // tests.
        FeatureToggle.featuresManager = null
    }

    private fun start(): FeedActivity {
        // The feature manager and the injector are set before the activity is built, so they are
        // in place when setup() drives it through creation; every feature flag reads as off.
        FeatureToggle.featuresManager = object : FeaturesManager {
            override fun isFeatureEnabled(flags: FeatureToggle) = false
        }
        (context as InjectingApplication).injector = activityGraph { Screen() }
        return Robolectric.buildActivity(FeedActivity::class.java, FeedActivity.createIntent(context)).setup().get()
    }

    /** What the screen's views show as text. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Walks the whole window from the decor view, depth-first, so texts outside the feed's own
     * views are included too.
     */
    private fun FeedActivity.shown() = texts(window.decorView)

    private fun FeedActivity.feedState() = findViewById<StatefulView>(R.id.stateful_view_feeds)!!.state

    /** The loaded feed shows its communities' strip and the configured title. */
    @Test
    fun theOwnersFeedLoadsWithItsCommunitiesUnderTheConfiguredTitle() {
        backend.put("$blocks/1", post("p1", "Hello"))
        backend.put("$blocks/2", post("p2", "Second"))

        val activity = start()

        // The community name in a shown text view is taken as the sign that items were drawn; the
        // configured title is then checked in the same snapshot.
        val shown = await({ activity.shown() }) { "Runners" in it }
        assertEquals(1, activity.feedState())
        assertTrue("Communities" in shown)
    }

    /** The semantics nodes of the screen's Compose content (the feed's list of items). */
    private fun FeedActivity.nodes(): List<SemanticsNode> {
        fun composeViews(view: View): List<ComposeView> = when (view) {
            is ComposeView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        // A ComposeView with no child has no composition yet and is skipped. The first child is
        // cast to ViewRootForTest to reach its semantics owner, and rootSemanticsNode is the
        // merged tree, in which a clickable node carries the texts of its descendants.
        return composeViews(window.decorView).filter { it.childCount > 0 }
            .flatMap { flatten((it.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** A post of the feed is drawn as its card (drawResourceItem's ComplexItem.Preview); a tap on it opens the post. */
    @Test
    fun aPostsCardShowsItsTitleAndATapOpensThePost() {
        backend.put("$blocks/1", post("p1", "Hello"))
        val activity = start()

        // From the list that await returns, the card is the first node that both carries the title
        // and has an OnClick action; in the merged tree that is the clickable card rather than a
        // bare text node.
        val card = await({ activity.nodes() }) { nodes -> nodes.any { "Hello" in it.texts() } }
            .first { "Hello" in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Calls the card's click handler through its semantics action, with no touch event; if the
        // action had no lambda nothing would happen and the started-activity check would fail.
        card.config[SemanticsActions.OnClick].action?.invoke()
        // Lets the work posted by the click run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name, opened.component!!.className)
        // The extra key is written out literally here and must match the one the intent for
        // PostDetailsActivity carries.
        assertEquals("p1", opened.getStringExtra("com.calvinor.android.extra.POST_ID"))
    }

    /**
     * Finds the first shown TextView whose text equals the argument, depth-first, and clicks it.
     * It then idles the main looper so the click's effects land. If nothing matches, it fails with
     * a message naming the missing text.
     */
    private fun FeedActivity.tap(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        requireNotNull(find(window.decorView)) { "no $text" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyFeedShowsItsEmptyStateWhoseActionOpensTheCommunities() {
        // No items are put on the server, so the fetched feed has nothing in it.
        val activity = start()

        await({ activity.feedState() }) { it == 2 }
        assertTrue(context.getString(R.string.list_feed_empty_title) in activity.shown())
        activity.tap(context.getString(R.string.community_list_empty_action_button))
        assertEquals(CommunityListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFailedLoadShowsItsErrorAndTheRetryLoadsThePostsAgain() {
        // The port is taken before the stop so the server can come back at the same address, which
        // the view model built in start() still points to.
        val port = backend.port()
        backend.stop()
        // Started while nothing listens, so the first load fails.
        val activity = start()
        await({ activity.feedState() }) { it == 3 }

        // Reassigning the field makes reset() stop this new server.
        backend = BackendServer.start(port)
        backend.put("$blocks/1", post("p1", "Hello"))
        // Retry must fetch again, now finding one item, so the screen moves from the failed state
        // to a loaded feed.
        activity.tap(context.getString(R.string.text_retry))
        await({ activity.shown() }) { "Runners" in it }
        assertEquals(1, activity.feedState())
    }
}

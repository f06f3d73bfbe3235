/*
 * Checks that a stream opened from its intent shows the stream's title and its content, both
 * loaded from the back end. The test registers an injector graph that gives
 * StreamContentListFragment its two view-model factories and its intents: the list view model
 * reads a ContentStreamRepository built over the same server, and a SolroBexViewModel is assembled
 * from real parts where needed and from unused() elsewhere. The server is given the stream's
 * answer before the activity starts. The screen's text is then read from the semantics trees of
 * every ComposeView in the window until both expected strings show up.
 */
package com.calvinor.android.features.stream.screen.contentlist

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.base.InjectingApplication
import app.community4.CommunityFollowManager
import app.content8.DocumentDownloader
import app.contentstream.ContentStreamRepository
import app.event.status.EventStatusStore
import app.feed5.FeedRepository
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
import app.spotlight.StreamId
import gallabex.SolroBexViewModel
import java.time.Duration
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendServer
import streaminjection.ActivityInjector
import streaminjection.FragmentInjector
import usecase.DatabaseTaskHandler
import usecases.EventUseCase

/**
 * Job 27, a stream's contents as the streams list opens them (StreamContentListActivity.createIntent): the
 * activity adds its StreamContentListFragment, whose view model runs the stream's store over the
 * ContentStreamRepository of the app container; the stream is fetched from the back-end stand-in, its
 * title heads the screen and its content shows in the block feed below.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class StreamContentListActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context = RuntimeEnvironment.getApplication()
    private val backend = BackendServer.start(0)
    /**
     * The markdown renderer, the document downloader and the event use case all share this client
     * and its hosts.
     */
    private val host = HostApiClient(context)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Database tasks run inline on the calling thread.
     */
    private val handler = DatabaseTaskHandler { it.run() }
    /**
     * Work handed to this executor is posted to the main looper rather than run inline, so its
     * results arrive only when the looper runs.
     */
    private val executor = Executor { Handler(Looper.getMainLooper()).post(it) }
    /**
     * Every favourites feature flag reads as off, both here and in the reactions provider that
     * gets this object.
     */
    private val features = object : FavoritesFeature {
        override suspend fun isEnabled(featureFlag: FeatureFlag) = false
    }

    /**
     * Builds one content item written by u1, with its title under the "en" language key; the same
     * item serves the stream's answer and the single-content path.
     */
    private fun content(id: String, title: String) =
        """{"id":"$id","authorDetails":{"id":"u1","fullName":"Ann Lee"},"instance":"site-1",""" +
            """"publicationDate":"2023-11-14T22:13:20Z","title":{"en":"$title"},"likes":3}"""

    /**
     * Only the parts the shown feed needs are real; each unused() argument takes the place of a
     * dependency this test does not reach.
     */
    private fun solroBex(input: Flow<*>, output: MutableSharedFlow<Any>) = SolroBexViewModel(
        ScreenRecorder(), executor, unused(), PlainDates, unused(), unused(), unused(),
        MarkdownRenderer(context, null, host.hosts),
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        CommunityFollowManager(unused(), unused(), unused(), handler, handler, UnconfinedDispatchers),
        FeedRepository(unused(), unused(), unused(), unused()),
        FileUploadRepositoryImpl(
            DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()), unused(), host.hosts, handler,
        ),
        EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
        EventStatusStore(unused<EventLocalDataSource>()),
        unused(), EnglishLanguages, unused(), unused(), unused(), unused(), features,
        AvailableReactionsProvider(features), unused(), input, output,
    )

    /** The graph down to the activity's and the fragment's injectors. */
    inner class Screen : ViewModelGraph(emptyMap()), ActivityInjector, FragmentInjector {
        // The repository reads the stream through a test app container that holds the tokens of a
        // BackendApiClient on this test's server.
        private val streams = ContentStreamRepository(testAppContainer(BackendApiClient(backend).tokens))

        override fun inject(streamContentListActivity: StreamContentListActivity) = Unit

        override fun injectStreamContentListFragment(streamContentListFragment: StreamContentListFragment) {
            // A new StreamContentListViewModel is made for each stream id the fragment asks for,
            // all of them sharing one repository and the main-looper executor.
            StreamContentListFragmentInjector.injectViewModelFactory(streamContentListFragment,
                object : StreamContentListViewModel.AssistedFactory {
                    override fun create(streamId: String) = StreamContentListViewModel(ScreenRecorder(), executor, streams, streamId)
                })
            StreamContentListFragmentInjector.injectSolroBexViewModelFactory(streamContentListFragment,
                object : SolroBexViewModel.AssistedFactory {
                    // Each call passes the fragment's input and output flows straight into a new
                    // SolroBexViewModel.
                    override fun create(input: Flow<*>, output: MutableSharedFlow<Any>) = solroBex(input, output)
                })
            StreamContentListFragmentInjector.injectAppIntents(streamContentListFragment, CalviNorIntents())
        }
    }

    @After
    fun stop() = backend.stop()

    /** The texts of the screen's Compose content. */
    private fun StreamContentListActivity.texts(): List<String> {
        // Walks the view tree depth first and collects every ComposeView at any depth.
        fun composeViews(view: View): List<ComposeView> = when (view) {
            is ComposeView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Flattens a semantics tree in pre-order, so each node comes before its children.
        fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flatten(it) }
        // Robolectric draws no frame, and Compose measures what changed (the lazy list's items) only in its draw pass.
        return composeViews(window.decorView).filter { it.childCount > 0 }.map { it.getChildAt(0) as ViewRootForTest }
            .onEach { it.measureAndLayoutForTest() }
            .flatMap { flatten(it.semanticsOwner.unmergedRootSemanticsNode) }
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    @Test
    fun aStreamOpensUnderItsTitleFromTheBackEnd() {
        // The stream "s1" is labelled "News" in English and comes with one content item titled
        // "First", which the test expects in the feed.
        backend.put(
            "/v1/stream/items/s1",
            """{"configuration":{"id":"s1","label":{"en":"News"},"createdAt":"2026-01-01T00:00:00Z","viewMode":"LIST",""" +
                """"limit":4},"contents":[${content("a", "First")}]}""",
        )
        // The same item is also served under its own contents path.
        backend.put("/v1/stream/items/s1/contents/c0", content("a", "First"))
        (context as InjectingApplication).injector = activityGraph { Screen() }

        // The injector graph is already installed at this point, because building and setting up
        // the activity is what runs the injection.
        val activity = Robolectric.buildActivity(
            StreamContentListActivity::class.java,
            StreamContentListActivity.createIntent(context, StreamId("s1")),
        ).setup().get()

        // Waits until the stream's label and the content's title both appear among the Compose
        // texts.
        await({ activity.texts() }) { "News" in it && "First" in it }
        // The frames it asked for run now: one left pending holds Compose's frame clock for the next screen tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}

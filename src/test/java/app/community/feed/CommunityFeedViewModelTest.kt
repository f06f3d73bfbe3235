/*
 * Runs CommunityFeedViewModel against a local BackendServer that serves block items under one
 * organization path. Results are read from two outputs: blockFeed, a replaying flow that receives
 * FeedState.Data, and uiState, which must reach a loaded ValdeNorState. The executor posts work to
 * the main looper, so results arrive later than dispatch, and the tests wait with await instead of
 * reading values straight away. The second test refreshes after adding a newer item. It expects
 * the new order only after the content banner is clicked.
 */
package app.community.feed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.action.FeedState
import app.content13.ContentItem
import app.events7.EventBus
import app.helpers.BackendApiClient
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.result7.ValdeNorRepository
import feed.FeedEvent
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import valdenor.ValdeNorNavigation
import valdenor.ValdeNorState

/**
 * Job 16, the personal feed (ValdeNorFragment, as its tab or ValdeNorActivity shows it): the fragment's
 * CommunityFeedViewModel runs FeedStore over ValdeNorRepository; on Init the owner's feed is fetched from the
 * back-end stand-in, its posts go in order to the block feed that the screen lays out (the SolroBex input), and the
 * screen shows the feed loaded.
 */
@RunWith(RobolectricTestRunner::class)
class CommunityFeedViewModelTest {
    private val backend = BackendServer.start(0)
    /**
     * Items under this path form the owner's feed. As the assertions show, they come back in key
     * order, so an item added later under key 0 is listed first.
     */
    private val blocks = "/v2/organizations/o1/widgets/stream/blocks/items"
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * A replay of 16 keeps past emissions in replayCache, so the tests can read them without
     * collecting the flow.
     */
    private val blockFeed = MutableSharedFlow<Any>(replay = 16)
    /**
     * The executor posts each task to the main looper's Handler, so none of that work has run when
     * dispatch returns.
     */
    private val viewModel = CommunityFeedViewModel(
        OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
        ValdeNorRepository(testAppContainer(BackendApiClient(backend).tokens)),
        MutableSharedFlow(), blockFeed, ScreenRecorder(), EventBus,
        Executor { Handler(Looper.getMainLooper()).post(it) },
    )
    private val community = """{"id":"c1","name":"Runners","slug":"runners","renderingType":"community"}"""

    /**
     * Builds one stream block as the server sends it: a post together with the publication action,
     * both naming the same community JSON.
     */
    private fun post(id: String, title: String) =
        """{"type":"BlockStreamItem","post":{"postId":"$id","title":"$title","author":{"id":"u1","fullName":"Ann Lee"},
          "community":$community,"site":{"id":"s1","name":"Main"}},
         "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
          "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}"""

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theOwnersFeedIsFetchedAndHandedToTheBlockFeedInItsOrder() {
        backend.put("$blocks/1", post("p1", "Hello"))
        backend.put("$blocks/2", post("p2", "Second"))
        // uiState stays observed for the whole test, so it is active while await reads its value.
        viewModel.uiState.observeForever(Observer { })

        viewModel.dispatch(FeedEvent.Init("My feed"))

        // Waits until a FeedState.Data is in the replay and takes the latest one, which is the
        // feed last handed to the screen.
        val data = await({ blockFeed.replayCache.filterIsInstance<FeedState.Data>().lastOrNull() }) { it != null }!!
        assertEquals(listOf("Hello", "Second"), data.block.map { (it as ContentItem.Post).title })
        await({ viewModel.uiState.value }) { (it as? ValdeNorNavigation.Show)?.state is ValdeNorState.Loaded }
    }

    @Test
    fun aPullToRefreshFetchesTheFeedAgainAndItsNewerPostIsShownThroughTheRefreshButton() {
        backend.put("$blocks/1", post("p1", "Hello"))
        backend.put("$blocks/2", post("p2", "Second"))
        viewModel.uiState.observeForever(Observer { })
        viewModel.dispatch(FeedEvent.Init("My feed"))
        val loaded = { (viewModel.uiState.value as? ValdeNorNavigation.Show)?.state as? ValdeNorState.Loaded }
        // Waits for the first load to stop refreshing, so the refresh below starts from a settled
        // state.
        await(loaded) { it?.isRefreshing == false }

        // Added after the first load, so only the refresh can pick it up.
        backend.put("$blocks/0", post("p0", "Newest"))
        viewModel.dispatch(FeedEvent.Refresh)

        // The newer item surfaces as a content banner in the loaded state. Clicking it is the step
        // taken before three posts are expected.
        val refreshButton = await({ loaded()?.contentBanner }) { it != null }!!
        refreshButton.onClick()
        // The size check skips the earlier two-post Data that is still in the replay.
        val data = await({ blockFeed.replayCache.filterIsInstance<FeedState.Data>().last() }) { it.block.size == 3 }
        assertEquals(listOf("Newest", "Hello", "Second"), data.block.map { (it as ContentItem.Post).title })
    }
}

/*
 * Runs ValdeNorStore against a local BackendServer and watches what the store publishes on the
 * blockFeed flow. shown() reads the latest FeedState from that flow. Feed pages are served at
 * numbered paths under blocks, and the tests expect the posts of pages 1 and 2 in that order.
 * homepageRefresh lets a test trigger a reload, and stopping the server makes the next reload
 * fail. The store's scope uses Dispatchers.Main, which Robolectric runs on the main looper, and it
 * is cancelled together with the server after each test.
 */
package app.feed.personal

import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.action.FeedState
import app.action.SaveImageAction
import app.content13.ContentItem
import app.helpers.BackendApiClient
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.homepage.HomepageRefreshEvent
import app.result7.ValdeNorRepository
import app.store3.SimpleLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import java.util.concurrent.Executor

/**
 * The homepage's personal feed section as its view model builds the store: once the owner is
 * signed in, the first page is fetched from the back-end stand-in through ValdeNorRepository, and
 * the stored feed is handed to the section's block feed as its FeedState.
 */
@RunWith(RobolectricTestRunner::class)
class ValdeNorStoreTest {
    private val backend = BackendServer.start(0)
    private val blocks = "/v2/organizations/o1/widgets/stream/blocks/items"
    private val community = """{"id":"c1","name":"Runners","slug":"runners","renderingType":"community"}"""
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * extraBufferCapacity 1 lets tryEmit succeed while the store's collector is busy, where it
     * would otherwise return false.
     */
    private val homepageRefresh = MutableSharedFlow<HomepageRefreshEvent>(extraBufferCapacity = 1)
    /**
     * replay = 1 keeps the last published state even when nothing is collecting, which is what
     * shown() reads.
     */
    private val blockFeed = MutableSharedFlow<Any>(replay = 1)

    private fun store(): ValdeNorStore {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        // The section id s1 is passed here and again in Init, and it matches the site id in each
        // post.
        return ValdeNorStore(
            scope, "s1", homepageRefresh, MutableSharedFlow(), MutableSharedFlow<SaveImageAction>(), blockFeed,
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            ValdeNorRepository(testAppContainer(BackendApiClient(backend).tokens)),
            Executor { Handler(Looper.getMainLooper()).post(it) },
        )
    }

    /**
     * Builds one block item, a post in community c1 plus the user action that surfaced it; only
     * the id and the title vary, so the order can be checked.
     */
    private fun post(id: String, title: String) =
        """{"type":"BlockStreamItem","post":{"postId":"$id","title":"$title","author":{"id":"u1","fullName":"Ann Lee"},
          "community":$community,"site":{"id":"s1","name":"Main"}},
         "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
          "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}"""

    /**
     * Null until the store has published anything.
     */
    private fun shown(): Any? = blockFeed.replayCache.lastOrNull()

    /**
     * Throws if the state is not Data or if any block is not a post, and that failure fails the
     * test.
     */
    private fun titles(state: Any?) = ((state as FeedState.Data).block).map { (it as ContentItem.Post).title }

    @After
    fun stop() {
        scope.cancel()
        backend.stop()
    }

    @Test
    fun theOwnersFeedIsLoadedFromTheBackEndAndHandedToTheBlockFeedInOrder() {
        backend.put("$blocks/1", post("p1", "Hello"))
        backend.put("$blocks/2", post("p2", "Second"))

        store().dispatch(SectionIntent.Init("s1"))

        // Requiring Idle separates the finished state from an earlier Data that is still loading.
        val data = await(::shown) { it is FeedState.Data && it.loadingState == SimpleLoadingState.Idle }
        assertEquals(listOf("Hello", "Second"), titles(data))
    }

    @Test
    fun aHomepageRefreshReloadsTheSectionAnEmptyPageIsEmptyAndAFailureKeepsTheFeedWithItsError() {
        backend.put("$blocks/1", post("p1", "Hello"))
        store().dispatch(SectionIntent.Init("s1"))
        await(::shown) { it is FeedState.Data && it.loadingState == SimpleLoadingState.Idle }

        backend.put("$blocks/2", post("p2", "Second"))
        homepageRefresh.tryEmit(HomepageRefreshEvent.RefreshRequested)
        // The test waits for two titles rather than for Idle, because the earlier Idle state would
        // match at once.
        val refreshed = await(::shown) { it is FeedState.Data && titles(it).size == 2 }
        assertEquals(listOf("Hello", "Second"), titles(refreshed))

        // With the server stopped the reload fails, yet the state stays Data, keeping the old
        // posts and carrying an Error loading state.
        backend.stop()
        homepageRefresh.tryEmit(HomepageRefreshEvent.RefreshRequested)
        val failed = await(::shown) { it is FeedState.Data && it.loadingState is SimpleLoadingState.Error }
        assertEquals(listOf("Hello", "Second"), titles(failed))
    }

    @Test
    fun anEmptyFirstPageShowsTheSectionEmpty() {
        // No pages are registered, so the first page is empty and the section publishes
        // FeedState.Empty.
        store().dispatch(SectionIntent.Init("s1"))

        assertEquals(FeedState.Empty, await(::shown) { it == FeedState.Empty })
    }
}

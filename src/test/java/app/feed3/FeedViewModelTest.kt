/*
 * Builds FeedViewModel with ValdeNorRepository as its feed source over a local BackendServer and
 * watches the LiveData that createFeedState returns. Each test registers feed pages, dispatches
 * FeedUserAction.Init or Reload and then polls the observed value with await until the expected
 * ScreenState appears. The second test changes the server partway through. It deletes page 1 over
 * plain HTTP so that a reload finds nothing, then stops the server so that the next reload fails.
 */
package app.feed3

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content13.ContentItem
import app.content8.DocumentDownloader
import app.di3.ResourceIds
import app.event.status.EventStatusStore
import app.events7.EventBus
import app.feed.like.FeedUserAction
import app.feed4.ScreenState
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import app.result7.ValdeNorRepository
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecases.EventUseCase
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executor

/**
 * The home feed as the component builds its view model (binding 24): the personal feed's
 * ValdeNorRepository over the app container is the store's source, so the signed-in owner's feed is
 * fetched from the back-end stand-in, stored in the app's database and shown as the screen state.
 */
@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    private val backend = BackendServer.start(0)
    private val blocks = "/v2/organizations/o1/widgets/stream/blocks/items"
    private val community = """{"id":"c1","name":"Runners","slug":"runners","renderingType":"community"}"""
    private val author = """{"id":"u1","fullName":"Ann Lee"}"""

    /**
     * Only ValdeNorRepository talks to this server. The same instance is passed in two positions,
     * and every feature flag is reported off.
     */
    private fun viewModel(): FeedViewModel {
        val context = RuntimeEnvironment.getApplication()
        // host's client serves events and file downloads; no organization token is set on it here.
        val host = HostApiClient(context)
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val features = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = false
        }
        // BackendApiClient(backend).tokens points the app container at this server.
        val feed = ValdeNorRepository(testAppContainer(BackendApiClient(backend).tokens))
        return FeedViewModel(
            Executor { Handler(Looper.getMainLooper()).post(it) }, feed,
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
            EventStatusStore(unused<EventLocalDataSource>()),
            FileUploadRepositoryImpl(
                DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()),
                unused(), host.hosts, DatabaseTaskHandler(Executor { it.run() }),
            ),
            unused(), unused(), unused(), EnglishLanguages, unused(), ScreenRecorder(),
            MarkdownRenderer(context, null, host.hosts), unused(), feed, unused(), features,
            AvailableReactionsProvider(features), EventBus,
        )
    }

    private fun post(id: String, title: String) =
        """{"type":"BlockStreamItem","post":{"postId":"$id","title":"$title","author":$author,
          "community":$community,"site":{"id":"s1","name":"Main"}},
         "userAction":{"action":"new_publication","actionDate":"2026-12-20T09:00:00Z",
          "user":{"id":"u2","fullName":"Bo Chen"},"community":$community}}"""

    /**
     * An observer that does nothing is attached for the rest of the test, so the LiveData stays
     * active and keeps updating; the returned lambda reads its latest value for await.
     */
    private fun screen(viewModel: FeedViewModel): () -> ScreenState? {
        val state = viewModel.createFeedState()
        state.observeForever(Observer { })
        return { state.value }
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theOwnersFeedIsLoadedFromTheBackEndAndShownInItsOrder() {
        backend.put("$blocks/1", post("p1", "Hello"))
        backend.put("$blocks/2", post("p2", "Second"))
        val viewModel = viewModel()
        val screen = screen(viewModel)

        viewModel.dispatch(FeedUserAction.Init(isImageRatioExperimental = false))

        // Blocks keep the order of the server's pages, and communities lists c1 only once although
        // both posts name it.
        val data = await(screen) { it is ScreenState.Data } as ScreenState.Data
        assertEquals(listOf("Hello", "Second"), data.blocks.map { (it as ContentItem.Post).title })
        assertEquals(listOf("c1"), data.communities.map { it.id })
    }

    @Test
    fun anEmptyFirstPageClearsTheStoredFeedAndAFailedRefreshIsTheFeedsError() {
        backend.put("$blocks/1", post("p1", "Hello"))
        val viewModel = viewModel()
        val screen = screen(viewModel)
        viewModel.dispatch(FeedUserAction.Init(isImageRatioExperimental = false))
        await(screen) { it is ScreenState.Data }

        // Deleting page 1 on the server means the next reload gets an empty first page, which
        // replaces the stored posts with ScreenState.Empty.
        HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(backend.baseUrl() + "$blocks/1")).DELETE().build(),
            HttpResponse.BodyHandlers.discarding(),
        )
        viewModel.dispatch(FeedUserAction.Reload)
        await(screen) { it == ScreenState.Empty }

        backend.stop()
        // With the server stopped, the reload fails and the error carries the feed's error message
        // resource.
        viewModel.dispatch(FeedUserAction.Reload)
        val error = await(screen) { it is ScreenState.Error } as ScreenState.Error
        assertEquals(ResourceIds.feedErrorMessage, error.error.resId)
    }
}

/*
 * Drives FeedStore through its two dispatch entry points and reads currentState back. Work
 * finishes later on the main looper, after a download or a feature check, so each check polls with
 * await until a predicate holds. Each test builds a fresh store through store(), which connects
 * real event, owner, file-download and markdown collaborators to a local BackendServer and gives
 * it a post source with nothing in it. The feature flags passed to store() decide which reactions
 * the provider offers. The server and the coroutine scope belong to the test instance and are torn
 * down in stop().
 */
package app.feed.like

import android.os.Handler
import android.os.Looper
import androidx.core.net.toFile
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.content13.ContentItem
import app.content13.Media
import app.content13.MediaId
import app.content8.DocumentDownloader
import app.event.status.EventStatusStore
import app.feeddata.FeedFetchResult
import app.feeddata.FeedUseCase
import app.files.FileOpenResult
import app.files.LoadState
import app.files.OpenRequest
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.image2.ImageData
import app.markdown.MarkdownRenderer
import app.media3.FileUploadRepositoryImpl
import app.reactions.AvailableReactionsProvider
import app.registration.EventLocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import navigation.FavoritesFeature
import navigation.FeatureFlag
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler
import usecases.EventUseCase
import java.util.concurrent.Executor

/**
 * The feed's store as its view model builds it: the reactions it offers are read when the feed
 * starts, and a file that a post attaches is fetched from the back-end stand-in and handed to the
 * screen to open; a failed or foreign file takes the error and link paths.
 */
@RunWith(RobolectricTestRunner::class)
class FeedStoreTest {

    /**
     * Started with port 0; every address the tests use comes from baseUrl(), never from a fixed
     * port.
     */
    private val backend = BackendServer.start(0)
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).also {
        // The token's base URL is the local server's, so requests made for the organization
        // through host go to that server.
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    /**
     * Unconfined runs each coroutine started in this scope on the calling thread until its first
     * suspension; stop() cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /** The store's actions run on the main thread, where its state is kept, also when the download answers on another one. */
    private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

    /** The posts feed's source, which stands nowhere yet: a feed with no posts. */
    private val noPosts = object : FeedUseCase {
        // Returns FeedFetchResult.Empty whatever the session, ids or cursor are, so any page the
        // store asks for comes back empty.
        override suspend fun fetch(session: app.error.Session, requestContext: app.error.RequestContext, ids: List<*>, cursor: String?) =
            FeedFetchResult.Empty
        // Completes without emitting, so the store never receives posts from this source.
        override fun flow() = emptyFlow<List<ContentItem>>()
        override suspend fun updateReactions(imageSizes: Map<ContentItem.Post, List<ImageData>>) = Unit
    }

    /**
     * The feature lookup answers true only for flags in enabledFlags, so the default empty set
     * turns every flag off. The same features object goes to both the store and
     * AvailableReactionsProvider, so both read the same answer.
     */
    private fun store(enabledFlags: Set<FeatureFlag> = emptySet()): FeedStore {
        val features = object : FavoritesFeature {
            override suspend fun isEnabled(featureFlag: FeatureFlag) = featureFlag in enabledFlags
        }
        // Downloads go through DocumentDownloader on host's HTTP client, and the
        // DatabaseTaskHandler's executor runs each task at once on the calling thread.
        val files = FileUploadRepositoryImpl(
            DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()),
            unused(), host.hosts, DatabaseTaskHandler(Executor { it.run() }),
        )
        // noPosts is passed in two positions, so neither feed source yields posts; the last two
        // arguments tie the store's coroutines to scope and its state updates to mainThread.
        return FeedStore(
            noPosts,
            EventUseCase(host.client, sources.owners, unused(), UnconfinedDispatchers),
            EventStatusStore(unused<EventLocalDataSource>()),
            OwnerUseCase(UnconfinedDispatchers, sources.owners, sources.tokens, unused(), unused()),
            unused(), files, unused(), unused(), unused(), unused(), EnglishLanguages,
            MarkdownRenderer(RuntimeEnvironment.getApplication(), null, host.hosts),
            unused(), noPosts, unused(), features, AvailableReactionsProvider(features), scope, mainThread,
        )
    }

    @After
    fun stop() {
        // The scope is cancelled first, so pending store coroutines stop before the server they
        // might call goes away.
        scope.cancel()
        backend.stop()
    }

    @Test
    fun `the reactions on offer are read when the feed starts`() {
        // With MULTI_REACTION on, the provider offers six reactions in this fixed order, and emoji
        // reactions are marked available.
        val multi = store(setOf(FeatureFlag.MULTI_REACTION))
        multi.dispatch(FeedUserAction.Init(isImageRatioExperimental = false))
        // Init loads the reactions asynchronously, so the test waits for a non-empty list before
        // it asserts anything.
        await({ multi.currentState }, { it.availableEmojiReactions.isNotEmpty() })
        assertTrue(multi.currentState.isEmojiReactionAvailable)
        assertEquals(listOf("THUMBS_UP", "HEART", "EMBARRASSED", "JOY", "SURPRISED", "CRY"), multi.currentState.availableEmojiReactions)

        // With no flags set, only THUMBS_UP is offered and isEmojiReactionAvailable is false; the
        // same non-empty wait still works because that single entry also arrives after Init.
        val single = store()
        single.dispatch(FeedUserAction.Init(isImageRatioExperimental = false))
        await({ single.currentState }, { it.availableEmojiReactions.isNotEmpty() })
        assertEquals(false, single.currentState.isEmojiReactionAvailable)
        assertEquals(listOf("THUMBS_UP"), single.currentState.availableEmojiReactions)
    }

    /**
     * By default the url is the host endpoint with path appended, so path v1/files/report gives
     * the endpoint's base followed by /v1/files/report; an explicit url overrides this, as the
     * foreign-file test does with an empty path.
     */
    private fun media(path: String, url: String = host.endpoint.buildHeaders().newBuilder().addPathSegments(path).build().toString()) =
        Media(MediaId("m1"), "Report", null, "report.pdf", url, "application/pdf", null, null, null, null)

    @Test
    fun `a post's file is downloaded from the back end and handed to the screen, which ends the request once opened`() {
        // The server answers this path with the JSON body, which the test later finds inside the
        // downloaded file.
        backend.put("/v1/files/report", """{"title":"Quarterly report"}""")
        val store = store()

        // WithMedia asks the store to fetch the media and then open it.
        store.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(media("v1/files/report")))

        // fileLevel leaves OpenRequest.Empty only once the download has finished and the store
        // asks the screen to open the file; by then the loading state is back to Idle.
        val state = await({ store.currentState }, { it.fileLevel != OpenRequest.Empty })
        assertEquals(LoadState.Idle, state.downloadLoadingState)
        val open = state.fileLevel as OpenRequest.OpenFile
        assertEquals(state.fileToOpen, open.remoteFileInfo)
        // downloadUri is a file Uri for the local copy, so its text must contain the body the
        // server returned.
        assertTrue(open.downloadUri!!.toFile().readText().contains("Quarterly report"))

        // OnOpenHandled tells the store the screen has opened the file, which resets fileLevel to
        // Empty.
        store.dispatchShared(FileOpenResult.OnOpenHandled(open.remoteFileInfo))
        await({ store.currentState.fileLevel }, { it == OpenRequest.Empty })
    }

    @Test
    fun `a failed download is the feed's error until dismissed, and a file elsewhere opens as a link or is offered at its url`() {
        val store = store()
        // No body is registered for v1/files/missing, so the download ends in LoadState.Error and
        // no open request is made.
        store.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(media("v1/files/missing")))
        await({ store.currentState.downloadLoadingState }, { it is LoadState.Error })
        assertEquals(OpenRequest.Empty, store.currentState.fileLevel)

        // the screen's snackbar is dismissed
        store.dispatchShared(FileOpenResult.Ignored)
        // Ignored clears the error and also the pending fileToOpen.
        await({ store.currentState.downloadLoadingState }, { it == LoadState.Idle })
        assertEquals(null, store.currentState.fileToOpen)

        val elsewhere = "https://elsewhere.example/report.pdf"
        // An empty path with an explicit url on another host: the store opens it as a link without
        // downloading, so downloadUri stays null.
        store.dispatchShared(FileOpenResult.WithDocumentResult.WithMedia(media("", elsewhere)))
        val link = await({ store.currentState.fileLevel }, { it is OpenRequest.OpenFile }) as OpenRequest.OpenFile
        assertEquals(null, link.downloadUri)
        assertEquals(elsewhere, link.remoteFileInfo.url)

        // no app could open it: the screen offers its url, then closes the offer
        store.dispatchShared(FileOpenResult.OnCantOpen(link.remoteFileInfo))
        // OnCantOpen turns the link into an OpenStore request that carries the same url; Closed
        // then returns fileLevel to Empty.
        val offer = await({ store.currentState.fileLevel }, { it is OpenRequest.OpenStore }) as OpenRequest.OpenStore
        assertEquals(elsewhere, offer.uri.toString())
        store.dispatchShared(FileOpenResult.Closed)
        await({ store.currentState.fileLevel }, { it == OpenRequest.Empty })
    }
}

/*
 * Runs PlayerMiddleware against a live BackendServer through a HostApiClient whose organisation
 * token points at the server. A FeedStore stands in for the feed's store: it supplies the file to
 * open and records every shared action. A CountDownLatch in the store releases the waiting test
 * when a terminal event arrives. Files on the API host are downloaded, with Cleared, progress and
 * success events; a file on another host dispatches only FileOpenAction.
 */
package player.store

import androidx.core.net.toFile
import app.action.SolroBexState
import app.auth.OrganizationToken
import app.content8.DocumentDownloader
import app.documents3.MimeType
import app.feed2.RemoteFileInfo
import app.files.DownloadEvent
import app.files.FileOpenAction
import app.files.FileState
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.RecordingLogManager
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.helpers.unused
import app.media3.FileUploadRepositoryImpl
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Opening a feed's file: the file that the feed asks to open is fetched from the back-end stand-in
 * through the file opener's downloader, with its progress, and its local copy is handed on to open;
 * a file on another host is left to open as a link.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerMiddlewareTest {

    /**
     * One server for each test instance; stop() shuts it down after each test.
     */
    private val backend = BackendServer.start(0)
    /**
     * The organisation token names the server's base URL as its cell, so the client's requests
     * reach this server.
     */
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * The downloader uses the host's client on unconfined dispatchers; the database task handler
     * runs its tasks inline.
     */
    private val files = FileUploadRepositoryImpl(
        DocumentDownloader(UnconfinedDispatchers, host.client, RecordingLogManager()),
        unused(), host.hosts, DatabaseTaskHandler(Executor { it.run() }),
    )
    /**
     * An unconfined scope, so the middleware's work starts within the call.
     */
    private val middleware = PlayerMiddleware(CoroutineScope(Dispatchers.Unconfined), files, EnglishLanguages, unused())

    @After
    fun stop() = backend.stop()

    /** The feed's store as the middleware sees it: its state asks for [file], and what it dispatches is kept. */
    private class FeedStore(file: RemoteFileInfo, private val done: CountDownLatch) : ApiFields<Action, SolroBexState> {
        // Written and read under its own lock, so the copy the test takes after the latch is
        // consistent.
        val dispatched = mutableListOf<Action2>()
        override val currentState = SolroBexState(
            fileToOpen = file, availableEmojiReactions = emptyList(), isEmojiReactionAvailable = false, outputFlow = MutableSharedFlow(),
        )
        // Plain actions are ignored; only shared actions are recorded.
        override fun dispatch(action: Action) = Unit
        override fun dispatchShared(action: Action2) {
            synchronized(dispatched) { dispatched += action }
            // Success, failure or an open action ends the flow and releases the test waiting on
            // `done`.
            if (action is DownloadEvent.OnSucceed || action is DownloadEvent.OnFailed || action is FileOpenAction) done.countDown()
        }
    }

    @Test
    fun `a file on the platform's host is downloaded and handed on to open, another one opens as a link`() {
        // Stores the JSON the download will fetch at this path.
        backend.put("/v1/files/report", """{"title":"Quarterly report"}""")
        // The file's URL is on the API host, which the client sends to the organisation's cell.
        val url = host.endpoint.buildHeaders().newBuilder().addPathSegments("v1/files/report").build().toString()
        val report = RemoteFileInfo("f1", "report.pdf", MimeType.parseOrNull("application/pdf"), null, url)
        val done = CountDownLatch(1)
        val store = FeedStore(report, done)

        // Called with an empty next, so only the middleware's own dispatches are seen.
        middleware(FileState(report), store) {}

        // await returns false after 10 seconds without a terminal event, which fails the test.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        val events = synchronized(store.dispatched) { store.dispatched.toList() }
        assertEquals(DownloadEvent.Cleared, events.first())
        val succeeded = events.last() as DownloadEvent.OnSucceed
        val copy = succeeded.uri.toFile()
        assertTrue(copy.readText().contains("Quarterly report"))
        // The progress event just before success carries the downloaded file's full length in
        // bytes.
        assertEquals(copy.length(), (events[events.size - 2] as DownloadEvent.OnProgress).progress)

        // Same file on another host; the check right after the call, with no wait, expects the
        // open action to be dispatched within it.
        val elsewhere = report.copy(url = "https://elsewhere.example/report.pdf")
        val other = FeedStore(elsewhere, CountDownLatch(1))
        middleware(FileState(elsewhere), other) {}
        // No download events at all, only the open action.
        assertEquals(listOf<Action2>(FileOpenAction()), other.dispatched)
    }

    @Test
    fun `a file whose name is a single letter is downloaded too`() {
        backend.put("/v1/files/report", """{"title":"Quarterly report"}""")
        val url = host.endpoint.buildHeaders().newBuilder().addPathSegments("v1/files/report").build().toString()
        val file = RemoteFileInfo("f2", "Q.pdf", MimeType.parseOrNull("application/pdf"), null, url)
        val done = CountDownLatch(1)
        val store = FeedStore(file, done)

        middleware(FileState(file), store) {}

        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The last shared action must be the success; the cast fails on anything else.
        val succeeded = synchronized(store.dispatched) { store.dispatched.last() } as DownloadEvent.OnSucceed
        assertTrue(succeeded.uri.toFile().readText().contains("Quarterly report"))
    }
}

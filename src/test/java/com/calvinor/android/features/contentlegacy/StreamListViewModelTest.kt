/*
 * Checks that StreamListViewModel, built through its own factory over a content repository wired
 * to a local HTTP server, leaves its loading state. The store and repository are built once per
 * test instance from HostApiClient, in-memory owner sources and the application's content
 * resolver. The repository gets separate named schedulers for network and disk work, and the test
 * waits until the view model's LiveData holds an IdlePagingState.
 */
package com.calvinor.android.features.contentlegacy

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.content.model.IdlePagingState
import app.content11.ContentStoreImpl
import app.content8.AttachmentUploader
import app.content9.ContentRepository
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.links.SystemTimeProvider
import app.media3.TextTransform
import app.message.ProfilePictureUrlBuilder
import app.scheduler.NamedTaskScheduler
import app.sync2.DefaultRefreshResolver
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Job 27, the news streams list (StreamListFragment's view model, as its factory builds it): the first
 * page of streams is fetched from the back end on the graph's network queue, and the list leaves its
 * loading state on the main thread, where its state is kept.
 */
@RunWith(RobolectricTestRunner::class)
class StreamListViewModelTest {
    /**
     * Starts on a free port for each test instance; stop() shuts it down.
     */
    private val backend = BackendServer.start(0)
    private val context = RuntimeEnvironment.getApplication()
    private val host = HostApiClient(context).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    private val clock = SystemTimeProvider()
    /**
     * The arguments given unused() are not expected to be reached while the first page loads; the
     * empty lambda is a no-op callback.
     */
    private val store = ContentStoreImpl(
        InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()).owners,
        host.client, context.contentResolver, context, DefaultRefreshResolver(clock),
        AttachmentUploader(context, unused()), unused(), unused(), unused(), EnglishLanguages, unused(), {},
        clock, unused(), unused(),
    )
    /**
     * Network and disk work each run on their own NamedTaskScheduler, so the fetch happens off the
     * test thread and the outcome has to be awaited.
     */
    private val repository = ContentRepository(
        store, null, null, null, TextTransform { it }, ProfilePictureUrlBuilder(host.tokens), unused(),
        DatabaseTaskHandler(NamedTaskScheduler("network")), DatabaseTaskHandler(NamedTaskScheduler("disk")),
    )

    @After
    fun stop() = backend.stop()

    @Test
    fun theFirstPageOfStreamsLeavesTheListLoadingOnTheMainThread() {
        // The server holds a single stream, s1, with a limit of 4; the test checks only that
        // loading ends, not what the page contains.
        backend.put(
            "/v1/stream/items/s1",
            """{"configuration":{"id":"s1","label":{"en":"News"},"createdAt":"2026-01-01T00:00:00Z","viewMode":"LIST","limit":4}}""",
        )
        // A new ViewModelStore keeps this view model apart from any other test's.
        val viewModel = ViewModelProvider(ViewModelStore(), StreamListViewModel.StreamListViewModelFactory(repository, DefaultRefreshResolver(clock)))
            .get(StreamListViewModel::class.java)

        // Reaching IdlePagingState means the first page request came back and the state was posted
        // to the LiveData.
        await({ viewModel.uiStateLiveData.value }) { it is IdlePagingState }
    }
}

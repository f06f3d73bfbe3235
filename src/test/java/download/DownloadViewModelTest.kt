/*
 * Drives DownloadViewModel from a BaseStoreImpl whose only reducers are the shared owner,
 * open-file and download reducers. Each test dispatches shared actions and reads the view model's
 * value after each one. The store runs work inline, so state is already updated when an assertion
 * runs. The happy path needs this order: owner, then file, then Cleared to start the download,
 * then OnSucceed.
 */
package download

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.net.Uri
import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.auth.OrganizationToken
import app.contentdetails.ContentDetailsNativeState
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.event2.ObservedOwnerStateSharedAction
import app.events.WrappedAction
import app.feed2.RemoteFileInfo
import app.files.DownloadEvent
import app.files.FileState
import app.files.LoadState
import app.files.OpenRequest
import app.files.reducers.downloadReducer
import app.files.reducers.openFileReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/**
 * The content details' download view (DownloadViewModel) over the state that ContentDetailsStore starts
 * with, changed by the shared owner and file reducers the store lists: what it shows follows the
 * signed-in owner, the file asked for and its download.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()


    /**
     * The unchecked casts type the shared reducers for this store's state. sharedActionWrapper
     * wraps each shared action, cast to Action2, in a WrappedAction.
     */
    @Suppress("UNCHECKED_CAST")
    private val store = object : BaseStoreImpl<ContentDetailsNativeState, Action>(
        ContentDetailsNativeState(
            ownerState = null, downloadLoadingState = LoadState.Idle, fileToOpen = null, fileLevel = OpenRequest.Empty,
            organizationId = null,
        ),
    ) {
        // Runs reductions on the dispatching thread, so each dispatchShared finishes before it
        // returns.
        override val executor = Executor { it.run() }
        override val sharedReducers = listOf(
            ReducerFactory.reducer as Reducer<ContentDetailsNativeState, Action2>,
            openFileReducer as Reducer<ContentDetailsNativeState, Action2>,
            downloadReducer as Reducer<ContentDetailsNativeState, Action2>,
        )
        override val sharedActionWrapper = { shared: Action -> WrappedAction(shared as Action2) }
        override val reducers = emptyList<Reducer<ContentDetailsNativeState, Action>>()
        override val middlewares = emptyList<Middleware<Action>>()
    }
    /**
     * The empty observer keeps the view model active, so its value follows the store without a
     * lifecycle owner.
     */
    private val download = DownloadViewModel(store).also { it.observeForever { } }

    /**
     * An authenticated state with the sample owner and a token for organisation o1.
     */
    private val signedIn = ObservedOwnerStateSharedAction(
        AuthState.Authenticated(
            InMemoryOwnerSources.sampleOwner(),
            OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        ),
    )
    private val file = RemoteFileInfo("f1", "report.pdf", null, "https://calvinor.example/files/f1/download", "https://calvinor.example/files/f1")

    @Test
    fun aSignedInOwnersFileDownloadsAndThenOpens() {
        // Before any action, the download shows Details with Idle.
        assertEquals(DownloadAction.Details(LoadState.Idle), download.value)

        store.dispatchShared(signedIn)
        store.dispatchShared(FileState(file))
        // Cleared comes after both the owner and the file, and only then does the view show
        // Loading.
        store.dispatchShared(DownloadEvent.Cleared)
        assertEquals(DownloadAction.Details(LoadState.Loading()), download.value)

        val downloaded = Uri.parse("file:///cache/report.pdf")
        // The downloaded Uri is paired with the file that was asked for in OpenFile.
        store.dispatchShared(DownloadEvent.OnSucceed(downloaded))
        assertEquals(DownloadAction.OpenFile(downloaded, file), download.value)
    }

    @Test
    fun aSignedOutOwnerCannotDownloadAndNoOwnerShowsNoProgress() {
        store.dispatchShared(DownloadEvent.Cleared)
        // With no owner yet, Cleared leaves the view Idle, so no progress is shown.
        assertEquals(DownloadAction.Details(LoadState.Idle), download.value)

        store.dispatchShared(ObservedOwnerStateSharedAction(AuthState.Unauthenticated))
        // Once the owner is signed out, the view switches to Unsupported.
        assertEquals(DownloadAction.Unsupported, download.value)
    }
}

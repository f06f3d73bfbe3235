/*
 * Drives TelbeTroViewModel with a fake AlertUseCases whose sync records every call and then puts
 * one task into a state flow. The test can therefore check both that a sync ran for the owner's
 * organisation and that the displayed list follows the flow. The view model posts its state
 * changes to the main looper, so the test drains the looper after every dispatch and tap before it
 * reads the state.
 */
package telbetro

import alerts.AlertAction
import analytics3.AnalyticsScreen
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.alerts.NavigationUiState
import app.alerts.TelbeTroUiState
import app.content12.Content
import app.content12.ObjectReference
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.result6.AlertUseCases
import app.result6.SyncResult2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The homepage's alert section (job 11): for the signed-in owner it syncs the alerts of its content
 * type for the owner's organisation and lists the stored ones; a tap opens the alert.
 */
@RunWith(RobolectricTestRunner::class)
class TelbeTroViewModelTest {
    private val tracker = ScreenRecorder()
    private val task = Content.Task(ObjectReference("c7"), "Sign the safety form")

    /** The alerts as the back end has them, stored by content type on each sync. */
    private val synced = mutableListOf<Pair<RequestContext, String>>()
    /**
     * Empty until the first sync. After that it holds the single task.
     */
    private val stored = MutableStateFlow<List<Content>>(emptyList())
    private val alerts = object : AlertUseCases {
        // Returns the same flow for any content type, so the section shows whatever the last sync
        // stored.
        override fun alertsFor(contentTypeId: String) = stored

        override suspend fun syncAlerts(requestContext: RequestContext, contentTypeId: String): SyncResult2 {
            synced += requestContext to contentTypeId
            stored.value = listOf(task)
            return SyncResult2.Success
        }
    }

    /**
     * Runs every task queued on the Robolectric main looper, so posted state updates are applied
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theSectionListsTheSyncedAlertsAndOpensATappedOne() {
        val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        // The executor runs work on the calling thread. The owner comes from the in-memory sample
        // owner and token.
        val viewModel = TelbeTroViewModel(
            tracker, Executor { it.run() }, OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            alerts, "s1", "alerts", MutableSharedFlow<Any>(), MutableSharedFlow<Any>(),
        )
        // Without an observer the LiveData stays inactive and its value may not update.
        viewModel.state.observeForever {}
        viewModel.dispatch(AlertAction.Init("s1", "alerts", AnalyticsScreen.DefaultScreen("Homepage")))
        idle()

        // "o1" is the sample owner's organisation, and "alerts" is the content type passed to
        // Init.
        assertEquals(listOf(RequestContext("o1") to "alerts"), synced)
        val data = viewModel.state.value as TelbeTroUiState.Data
        assertEquals(listOf("Sign the safety form"), data.alerts.map { it.title })

        data.alerts.single().onClick()
        idle()
        // A tap only records navigation in the state. It does not open anything by itself.
        assertEquals(NavigationUiState.OpenAlert(task), (viewModel.state.value as TelbeTroUiState.Data).navigationState)

        viewModel.dispatch(AlertAction.OnNavigationHandled)
        idle()
        // OnNavigationHandled puts navigation back to Idle, so the same alert is not opened twice.
        assertEquals(NavigationUiState.Idle, (viewModel.state.value as TelbeTroUiState.Data).navigationState)
    }
}

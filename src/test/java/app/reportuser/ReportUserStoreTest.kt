/*
 * Wires a real ReportUserStore to an OwnerUseCase over in-memory owner sources and to a
 * FakeReportUseCase whose connectivity comes from Robolectric's shadow ConnectivityManager.
 * Coroutines run in a scope on the main dispatcher, which under Robolectric runs only when the
 * main looper is idled, so the tests advance the looper explicitly. Each test sets the network
 * capabilities first, then dispatches Init, SetReason and Submit. It then checks both the store
 * state and the screen state that toScreenState derives from it.
 */
package app.reportuser

import app.account2.InMemoryOwnerSources
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.auth.Owner
import app.di3.ResourceIds
import app.fakereport.FakeReportUseCase
import app.helpers.MainDispatchers
import app.helpers.unused
import app.report2.ReportReason
import app.reporting.ConnectivityChecker
import app.reporting.ScreenState
import app.reporting.SubmitState
import app.reporting.toScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Reporting a user, as the report screen's store runs it: the signed-in owner is observed, Init
 * lists the reasons, a reason is picked and Submit sends the report, which goes through when the
 * device is online and fails with the no-connection message when it is not.
 */
@RunWith(RobolectricTestRunner::class)
class ReportUserStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val owner = InMemoryOwnerSources.sampleOwner()
    private val sources = InMemoryOwnerSources(owner)
    private val owners = sources.owners
    private val tokens = sources.tokens
    private val dispatchers = MainDispatchers
    /**
     * Work posted here runs only when a test idles the main looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The executor runs inline, so currentState is updated before dispatch returns.
     */
    private val store = ReportUserStore(
        OwnerUseCase(dispatchers, owners, tokens, unused(), unused()),
        FakeReportUseCase(ConnectivityChecker(context)),
        scope,
        Executor { it.run() },
    )

    @After
    fun tearDown() = scope.cancel()

    private fun setOnline(online: Boolean) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // A fresh capabilities object has none; VALIDATED is added only when online, and the
        // result is attached to the active network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun reportUser() {
        store.dispatch(ReportAction.Init("u42"))
        // The owner arrives from the observed session before the reason is picked.
        shadowOf(Looper.getMainLooper()).idle()
        store.dispatch(ReportAction.SetReason(ReportReason.HACKED))
        store.dispatch(ReportAction.Submit)
    }

    @Test
    fun initListsTheReasonsAndSubmitOfflineFailsWithNoConnection() {
        setOnline(false)
        reportUser()
        // Advances virtual time by three seconds so that work delayed on the main looper, the
        // submit included, completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val state = store.currentState

        assertEquals(owner, state.owner)
        assertEquals("u42", state.userId)
        // The reasons are expected in this fixed order.
        assertEquals(
            listOf(ReportReason.SUSPICIOUS, ReportReason.HACKED, ReportReason.ABUSIVE, ReportReason.BLOCKING),
            state.reasons,
        )
        assertEquals(ReportReason.HACKED, state.selectedReason)
        val error = state.submitLoadingState as SubmitLoadingState.Error
        // An offline submit ends in Error carrying the noConnection resource.
        assertEquals(ResourceIds.noConnection, error.errorMessage.resId)

        val details = (toScreenState(state) as ScreenState.Details).screenState as SubmitState.Data
        // The selection flags follow the reasons list; HACKED is second, so only index 1 is true.
        assertEquals(listOf(false, true, false, false), details.reasons.map { it.isSelected })
        // Submitting stays possible after the failure, so the report can be sent again.
        assertTrue(details.canSubmit)
    }

    @Test
    fun submitOnlineGoesThroughAfterTheWait() {
        setOnline(true)
        reportUser()

        // While the report is on its way the reasons and the submit button are disabled.
        assertEquals(SubmitLoadingState.Loading, store.currentState.submitLoadingState)
        // While Loading, the screen state still shows the details with their reasons.
        val sending = (toScreenState(store.currentState) as ScreenState.Details).screenState as SubmitState.Data
        assertTrue(sending.reasons.none { it.canSelect })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Once the three seconds pass on the looper, the online submit is expected to succeed.
        assertEquals(SubmitLoadingState.Success, store.currentState.submitLoadingState)
        // On success the details screen switches to Hidden.
        assertEquals(ScreenState.Details(SubmitState.Hidden), toScreenState(store.currentState))
    }
}

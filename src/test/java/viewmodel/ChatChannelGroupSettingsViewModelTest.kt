/*
 * Walks the report-a-user view model from opening through choosing a reason and sending to
 * closing, recording every emitted state in order. The network is marked validated first, because
 * the report use case is built over a connectivity checker that reads the platform's connectivity
 * service. Time moves only when idle advances the main looper, so the send completes within the
 * three seconds given to it.
 */
package viewmodel

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.fakereport.FakeReportUseCase
import app.helpers.MainDispatchers
import app.helpers.unused
import app.report2.ReportReason
import app.reporting.ConnectivityChecker
import app.reportuser.ReportAction
import app.store3.SimpleLoadingState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import states.GlobalState
import states.ReportUserState
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Job 46 as the report-a-user screen runs it: its view model opens on the reasons, a picked reason
 * enables the submit button, a sent report shows the ending screen, whose action closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ChatChannelGroupSettingsViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()

    private val context: Context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val viewModel = ChatChannelGroupSettingsViewModel(
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        FakeReportUseCase(ConnectivityChecker(context)),
        Executor { it.run() },
    )
    private val states = mutableListOf<GlobalState?>()

    /**
     * Runs main-looper tasks due within the given seconds; with zero, only those already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Throws unless the latest state is Open with Content.
     */
    private fun content() = ((states.last() as GlobalState.Open).state as ReportUserState.Content)

    @Test
    fun aReportSentShowsTheEndingScreenWhoseActionClosesTheScreen() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The validated capability is attached to the active network, so the checker sees a
        // working connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        viewModel.state.observeForever { states.add(it) }

        viewModel.dispatch(ReportAction.Init("u42"))
        idle()
        // Four reasons and none chosen, so submit starts disabled and idle.
        assertEquals(4, content().reasons.size)
        assertEquals(false, content().enabled)
        assertEquals(SimpleLoadingState.Idle, content().submitState)

        viewModel.dispatch(ReportAction.SetReason(ReportReason.ABUSIVE))
        // ABUSIVE is the third reason and the only one selected.
        assertEquals(listOf(false, false, true, false), content().reasons.map { it.isSelected })
        assertEquals(true, content().enabled)

        viewModel.dispatch(ReportAction.Submit)
        // Loading shows at once, since the send completes only as the looper advances.
        assertEquals(SimpleLoadingState.Loading, content().submitState)
        idle(3)
        assertEquals(GlobalState.Open(ReportUserState.Done), states.last())

        viewModel.dispatch(ReportAction.Reset)
        // Reset after the ending screen closes the whole screen.
        assertEquals(GlobalState.Close, states.last())
    }
}

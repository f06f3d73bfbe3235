/*
 * Draws HelpCenterViewModel's state in a real ComponentActivity under Robolectric and reads the
 * Compose semantics tree directly rather than through a Compose test rule. The view model gets
 * in-memory owner and localisation sources, a configuration source with no sections, a push-token
 * scheduler that does nothing and an executor that runs work inline. After Init, the test idles
 * the main looper so composition runs, then collects the text of every semantics node. It clicks
 * the licences row through its OnClick action and idles again before reading itemToOpen from the
 * state.
 */
package app.helpcenter

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account2.InMemoryOwnerSources
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.auth.Region
import app.clipboard.ClipboardModule
import app.config.BookmarkFeature
import app.config.ConfigState
import app.debug.LegalDocType
import app.debug.ScreenAction
import app.error.RequestContext
import app.error.Session
import app.helpcenter2.ViewState
import app.helpers.InMemoryLocalisations
import app.helpers.MainDispatchers
import app.helpers.unused
import kotlinx.coroutines.flow.emptyFlow
import notifications.SyncScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import theme.AppTheme
import java.util.concurrent.Executor

/**
 * Job 66 as HelpCenterActivity runs it: the view model's state drawn by showScreen in the app's
 * theme lists the documentation and licences rows and the debug details; a tap on the licences row
 * asks the screen to open the licences.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCenterScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources()
    private val dispatchers = MainDispatchers
    private val localisations = InMemoryLocalisations(Region.CHINA)
    private val configurations = object : BookmarkFeature {
        // Supplies no mobile configurations and an empty configuration state, so the screen has no
        // remote sections to build.
        override fun getMobileConfigurations() = emptyFlow<app.mobileconfig2.MobileConfiguration>()
        override suspend fun fetchSections(requestContext: RequestContext, session: Session, packageName: String) =
            ConfigState.EmptyState(emptyList())
    }
    private val pushTokens = object : SyncScheduler {
        // Returns null, as if no token were obtained.
        override suspend fun enqueue(): String? = null
        override fun cancel() = Unit
    }

    @Test
    fun theScreenListsItsRowsAndTheLicencesRowAsksToOpenTheLicences() {
        val viewModel = HelpCenterViewModel(
            context,
            OwnerUseCase(dispatchers, sources.owners, sources.tokens, unused(), unused()),
            configurations,
            LocalisationRepository(dispatchers, localisations),
            ClipboardModule().createClipboardUseCase(context),
            pushTokens,
            Executor { it.run() },
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Init is sent before setContent, and observeAsState then starts from whatever state is
        // already set.
        viewModel.sendCommand(ScreenAction.Init)
        activity.setContent {
            val state by viewModel.state.observeAsState()
            (state as? ViewState.HelpCenter)?.also { AppTheme { showScreen(it) } }
        }
        // Robolectric's main looper is paused, so idle() runs the pending composition and LiveData
        // updates before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        // setContent places a ComposeView under android.R.id.content, and its first child is the
        // root that exposes the semantics owner.
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        val texts = flatten(root.semanticsOwner.rootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.toString(), texts.containsAll(listOf("Help centre", "Documentation", "App", "Device")))
        // The China localisation marks the version, as the mapper writes it.
        assertTrue(texts.toString(), texts.any { it.startsWith("65.1-c (6507)") })

        // The first node that holds both the licences label and an OnClick action is clicked
        // directly through that action.
        flatten(root.semanticsOwner.rootSemanticsNode).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Open-source licences" } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action?.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The click sets itemToOpen to LICENCES in the view model's state.
        assertEquals(LegalDocType.LICENCES, (viewModel.state.value as ViewState.HelpCenter).itemToOpen)
    }

    /**
     * Walks the tree in pre-order, each node before its descendants, so first above returns the
     * highest matching node.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}

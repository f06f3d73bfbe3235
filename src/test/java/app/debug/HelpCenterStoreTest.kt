/*
 * Drives HelpCenterStore through one screen session. It uses in-memory owner sources with nobody
 * signed in, localisations fixed to Region.CHINA, one mobile configuration and a push scheduler
 * that answers a fixed token. The store's scope runs on Dispatchers.Main, which under Robolectric
 * queues work on the paused main looper. So after each action that starts asynchronous work,
 * idle() must run before the state is read. Actions asserted without idling, such as item clicks,
 * handled flags and back, already show their state when dispatch returns.
 */
package app.debug

import app.account2.InMemoryOwnerSources
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import app.account2.LocalisationRepository
import app.account2.OwnerUseCase
import app.auth.AuthState
import app.auth.OrganizationToken
import app.auth.Owner
import app.auth.Region
import app.clipboard.ClipboardModule
import app.config.BookmarkFeature
import app.config.ConfigState
import app.error.RequestContext
import app.error.Session
import app.mobileconfig2.MobileConfiguration
import app.mobileconfig2.MobileConfigurationId
import app.helpers.InMemoryLocalisations
import app.helpers.MainDispatchers
import app.helpers.unused
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import notifications.SyncScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The help center as its store runs it: Init brings the owner state, the mobile configuration and
 * the push token in, a legal item opens and closes, the debug info is copied to the clipboard, and
 * back finishes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class HelpCenterStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sources = InMemoryOwnerSources()
    private val owners = sources.owners
    private val tokens = sources.tokens
    private val localisations = InMemoryLocalisations(Region.CHINA)
    private val dispatchers = MainDispatchers
    /**
     * A configuration with an id, a name, a version of 1 and no other content. The flow below
     * emits it once.
     */
    private val configuration = MobileConfiguration(MobileConfigurationId("m1"), "Main", 1, emptyList(), null, null, null)
    private val configurations = object : BookmarkFeature {
        override fun getMobileConfigurations() = flowOf(configuration)
        override suspend fun fetchSections(requestContext: RequestContext, session: Session, packageName: String) =
            ConfigState.EmptyState(emptyList())
    }
    /**
     * enqueue() returns a fixed token, which Init is expected to place in the state as the
     * registration token.
     */
    private val pushTokens = object : SyncScheduler {
        override suspend fun enqueue(): String? = "push-token-7"
        override fun cancel() = Unit
    }
    /**
     * The scope is cancelled in tearDown, so no coroutine started by the store outlives its test.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The Executor runs each task on the calling thread, so work the store hands to it finishes
     * within that call.
     */
    private val store = HelpCenterStore(
        OwnerUseCase(dispatchers, owners, tokens, unused(), unused()),
        scope,
        configurations,
        LocalisationRepository(dispatchers, localisations),
        ClipboardModule().createClipboardUseCase(context),
        pushTokens,
        Executor { it.run() },
    )

    @After
    fun tearDown() = scope.cancel()

    /**
     * Runs every task queued on the main looper, which is where Dispatchers.Main coroutines
     * resume.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initLoadsTheDebugInfoThenItemsOpenCopyAndBackFinishes() {
        store.dispatch(ScreenAction.Init)
        idle()
        var state = store.currentState
        assertEquals(Region.CHINA, state.organizationLocalisation)
        // The in-memory sources hold no owner, so the owner state loaded by Init is
        // Unauthenticated.
        assertEquals(AuthState.Unauthenticated, state.ownerState)
        assertEquals(configuration, state.mobileConfiguration)
        assertEquals("push-token-7", state.registrationToken)

        store.dispatch(ScreenAction.OnItemClicked(LegalDocType.LICENCES))
        // An item click sets level to OpenItem for that document. Reporting it handled resets
        // level to Stopped, so the screen acts on the click once.
        assertEquals(NavigationEvent.OpenItem(LegalDocType.LICENCES), store.currentState.level)
        store.dispatch(ScreenAction.OnItemClickHandled(LegalDocType.LICENCES))
        assertEquals(NavigationEvent.Stopped, store.currentState.level)

        store.dispatch(ScreenAction.OnTokenExpandClicked)
        // The copy writes to the system clipboard through the clipboard use case and completes on
        // the main looper, hence the idle() that follows.
        store.dispatch(ScreenAction.OnCopyClicked("push-token-7"))
        idle()
        state = store.currentState
        assertEquals(true, state.isTokenExpanded)
        assertEquals(ViewState.Success, state.debugInfoCopyState)
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("push-token-7", clip.getItemAt(0).text.toString())
        // Handling the copy result resets the copy state to Idle, so the success is shown only
        // once.
        store.dispatch(ScreenAction.CopyDebugInfoHandled)
        assertEquals(ViewState.Idle, store.currentState.debugInfoCopyState)

        store.dispatch(ScreenAction.OnBackPressed)
        // Back sets level to Finished(false) at once, without idling.
        assertEquals(NavigationEvent.Finished(false), store.currentState.level)
    }
}

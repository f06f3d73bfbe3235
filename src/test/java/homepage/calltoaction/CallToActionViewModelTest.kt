/*
 * Drives the call-to-action section's view model from its Init action, with a signed-in or
 * signed-out owner, and reads the card and navigation state off its LiveData. The viewModel helper
 * builds each view model, attaches an observer, dispatches Init and drains the main looper, so
 * every later step that may post work is followed by idle(). Link resolution always gives a web
 * destination for organisation o1. Tracked events land in a plain list that the tests compare
 * whole.
 */
package homepage.calltoaction

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsScreen
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionData
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.error.LocalizedString
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.unused
import app.navigation4.NavigationState
import app.navigation4.UiState
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

/**
 * The homepage's call-to-action card (job 11): the section's view model shows the card, and a tap
 * resolves its link, is tracked for the homepage and asks the screen to open the link, for the
 * signed-in owner's organisation.
 */
@RunWith(RobolectricTestRunner::class)
class CallToActionViewModelTest {
    private val url = "https://org-one.example.com/pages/join"
    /**
     * Title and description texts carry no translations and the link is the third argument; the
     * second test derives a card without a link through copy(url = null).
     */
    private val data = CallToActionData(
        LocalizedString("en", "Join us", null), LocalizedString("en", "Before Friday", null),
        url, "#1565C0", "#FFFFFF", null,
    )
    /**
     * ScreenRecorder appends to this list, so the assertions check the exact sequence of events;
     * JUnit builds a new test instance per test, so the list starts empty each time.
     */
    private val tracked = mutableListOf<AnalyticsEvent2>()
    private val tracker = ScreenRecorder(tracked)
    /**
     * Every URL resolves to a web destination for o1, so the expected OpenWebLink can be built
     * from url alone; network URLs never resolve.
     */
    private val links = object : LinkResolver {
        override fun resolve(url: String): Destination? = Destination.Web("o1", url)
        override fun resolveNetworkUrl(url: String): Destination? = null
    }

    /**
     * Tasks given to the executor run at once on the calling thread; the section id and data are
     * passed here and again in Init.
     */
    private fun viewModel(sources: InMemoryOwnerSources, data: CallToActionData) = CallToActionViewModel(
        tracker, Executor { it.run() }, OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        links, "s1", data, MutableSharedFlow<Any>(),
    ).apply {
        // The empty observer keeps the LiveData active while the tests read state.value.
        state.observeForever {}
        // The screen named here is what the tracked Open event carries in the first test.
        dispatch(CallToActionAction.Init("s1", data, AnalyticsScreen.DefaultScreen("Homepage")))
        idle()
    }

    /**
     * Runs every task queued on the Robolectric main looper, so state has settled before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Unchecked cast: a test fails with ClassCastException if the state is not Data.
     */
    private fun CallToActionViewModel.screen() = state.value as UiState.Data

    @Test
    fun aTapOnTheCardIsTrackedAndOpensItsLink() {
        val signedIn = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        val viewModel = viewModel(signedIn, data)
        // The card is captured once; its click lambda, invoked later, still acts on this view
        // model.
        val card = viewModel.screen().uiCallToAction
        assertEquals("Join us", card.title.text)
        assertEquals("Before Friday", card.description!!.text)
        assertEquals(NavigationState.Idle, viewModel.screen().navigationState)

        // The click handler is nullable; !! asserts that a card with a link has one.
        card.onCallActionClick!!()
        idle()
        // The destination is what links.resolve returns for url, followed by the url and the
        // organisation id o1.
        assertEquals(NavigationState.OpenWebLink(Destination.Web("o1", url), url, "o1"), viewModel.screen().navigationState)
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.CallToActionEvent.Open("Homepage")), tracked)

        // Reporting the navigation handled sets the state back to Idle.
        viewModel.dispatch(CallToActionAction.OnNavigationHandled)
        idle()
        assertEquals(NavigationState.Idle, viewModel.screen().navigationState)
    }

    @Test
    fun aCardWithoutALinkCannotBeTappedAndNoLinkOpensWithoutAnOwner() {
        // A token but no owner: the owner source is empty.
        val signedOut = InMemoryOwnerSources(token = InMemoryOwnerSources.sampleToken())
        // A card whose url is null gets no click handler at all.
        assertNull(viewModel(signedOut, data.copy(url = null)).screen().uiCallToAction.onCallActionClick)

        val viewModel = viewModel(signedOut, data)
        // With a link the handler exists even when signed out, but tapping it leaves navigation
        // Idle.
        viewModel.screen().uiCallToAction.onCallActionClick!!()
        idle()
        assertEquals(NavigationState.Idle, viewModel.screen().navigationState)
    }
}

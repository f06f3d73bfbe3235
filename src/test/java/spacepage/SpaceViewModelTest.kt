/*
 * Builds SpaceDetailsViewModel the way the screen does: on the page-level SpaceViewModel's
 * spaceDetailsSource and the init value that SpaceViewModel holds after a Load. It runs against a
 * BackendServer over HTTP. openSpace needs this order: Load before page.state.value!!.init is
 * read, and an observer on uiState before that init is dispatched. The third test exercises
 * SpaceViewModel alone, checking that Refresh replaces the space but keeps the tab and the flag.
 */
package spacepage

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.community.FeedTab
import app.community4.CommunityFollowManager
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.feed5.FeedRepository
import app.helpers.BackendApiClient
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.testAppContainer
import app.helpers.unused
import app.space.state.SpaceScreenState
import app.topbar.TopAppBarState
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import spaceactions.SpaceViewModelAction
import spacedetails.SpaceDetailsViewModel
import usecase.DatabaseTaskHandler

/**
 * Job 19, the space details screen: the space that the activity asks its SpaceViewModel for opens in the
 * space details' view model, which the screen builds on the page's navigation store, and its view state is
 * loaded from the back-end stand-in, the space and its tab tracked once; Up on the space closes the page, and a space
 * the back end lacks is an error.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceViewModelTest {
    /**
     * Free port, stopped after each test.
     */
    private val backend = BackendServer.start(0)
    private val api = BackendApiClient(backend)
    /**
     * The token for o1 points at the server, so the feed repository's requests go there.
     */
    private val sources = InMemoryOwnerSources(
        InMemoryOwnerSources.sampleOwner(),
        OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
    )
    /**
     * Shared between openSpace and the assertions: its state supplies the init, and its isClosed
     * is what Up sets.
     */
    private val page = SpaceViewModel()
    private val tracked = mutableListOf<AnalyticsEvent2>()

    @After
    fun stop() {
        backend.stop()
    }

    private fun openSpace(): SpaceDetailsViewModel {
        // The fourth argument is what state reports as isImageRatioExperimentalEnabled, as the
        // third test shows with true.
        page.dispatchAction(SpaceViewModelAction.Load("o1", SpaceLocator.ById(SpaceId("42")), FeedTab.Homepage, false))
        // Each executor and DatabaseTaskHandler runs its task inline. The AnalyticsListener proxy
        // records every onScreen event and throws UnsupportedOperationException on any other call,
        // so an unexpected tracking call fails the test.
        val details = SpaceDetailsViewModel(
            Executor { it.run() },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            FeedRepository(testAppContainer(api.tokens)),
            CommunityFollowManager(unused(), unused(), unused(), DatabaseTaskHandler { it.run() }, DatabaseTaskHandler { it.run() }, MainDispatchers),
            unused(),
            unused(),
            unused(),
            app.events7.EventBus,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsListener::class.java)) { _, method, args ->
                if (method.name == "onScreen") tracked += args[0] as AnalyticsEvent2 else throw UnsupportedOperationException(method.name)
            } as AnalyticsListener,
            page.spaceDetailsSource,
        )
        // Observed before init is dispatched, so the states the load produces are kept in
        // uiState.value for await.
        details.uiState.observeForever { }
        // Needs the Load above; without it state.value is read as null and !! throws.
        details.dispatch(page.state.value!!.init)
        return details
    }

    /**
     * Builds the community JSON; only the title varies. canReadPosts true is what content.canRead
     * reflects.
     */
    private fun community(title: String) =
        """{"id":"42","renderingType":"community","privacy":"open","title":{"en":"$title"},"slug":{"en":"design"},
            "instanceDetails":{"id":"i1","name":{"en":"First"},"slug":{"en":"first"}},"instance":"i1","canReadPosts":true}"""

    @Test
    fun theOpenedSpaceIsLoadedFromTheBackEndAndUpClosesIt() {
        // Stores the community at the path the repository reads. The second test puts nothing
        // there, and that gives the Error state.
        backend.put("/v1/community/get", community("Design"))
        val details = openSpace()

        val content = await({ details.uiState.value }) { it is SpaceScreenState.Content } as SpaceScreenState.Content
        assertEquals(SpaceId("42"), content.spaceId)
        assertTrue(content.canRead)
        assertEquals(
            // Asked for on its homepage, which a community without a dashboard doesn't offer: its posts tab is shown.
            listOf(AnalyticsEvent2.CommunityDetails::class, AnalyticsEvent2.CommunityDetails2.Post::class),
            tracked.map { it::class },
        )
        // Stays false until the up icon's action runs; afterwards the page state reports it
        // closed.
        assertFalse(page.state.value!!.isClosed)

        (content.uiTopAppBar as TopAppBarState.Regular).topNavigationIcon.action()
        assertTrue(page.state.value!!.isClosed)
    }

    @Test
    fun aSpaceTheBackEndLacksIsShownAsAnError() {
        val details = openSpace()

        // No community is stored, so the load fails and uiState settles on Error.
        await({ details.uiState.value }) { it is SpaceScreenState.Error }
    }

    @Test
    fun aNewIntentOpensItsSpaceOnTheTabShown() {
        page.dispatchAction(SpaceViewModelAction.Load("o1", SpaceLocator.ById(SpaceId("42")), FeedTab.PostList, true))

        // Refresh points init at space 7 while the PostList tab and the true flag from Load are
        // kept.
        page.dispatchAction(SpaceViewModelAction.Refresh("o1", SpaceLocator.ById(SpaceId("7"))))

        val opened = page.state.value!!
        assertEquals(SpaceLocator.ById(SpaceId("7")), opened.init.spaceIdentifier)
        assertEquals(FeedTab.PostList, opened.init.spaceTab)
        assertTrue(opened.isImageRatioExperimentalEnabled)
    }
}

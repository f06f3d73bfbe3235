/*
 * Checks the explore screen in two ways. First it checks ExploreStateMediator alone: each source
 * is a MutableLiveData that the test sets one at a time, and the test watches how each new value
 * changes the combined screen state. Then it checks ExploreViewModel with the real navigation
 * repository, interactor and remote source against a local BackendServer. That part covers a
 * failed fetch and its dismissal, a successful refresh turned into list rows, and the event
 * tracked when the screen is visible.
 */
package app.home.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.auth.AuthState
import app.customer.AppSection
import app.customer.ExploreFeature
import app.customer.ExploreModule
import app.customer.Highlight
import app.customer.HighlightableFeatureWithState
import app.customer.MobileConfiguration
import app.content2.LoadResult
import app.helpers.HostApiClient
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.navigation2.NavigationRepository
import app.navigation2.RemoteNavigationSource
import app.navigation2.create
import app.navigation7.ContentRequest
import app.state6.ExploreEvent
import app.state6.ExploreState
import app.store3.SimpleLoadingState
import app.util3.LocalizedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import mobilenavigation.MobileNavigationInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import usecase.DatabaseTaskHandler
import w10.toListItems
import x10.ListItem

/**
 * Explore all features (job 8): the explore mediator joins the owner, the mobile configuration,
 * the navigation, the highlights and the instances with the explore state into what the screen
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreViewModelTest {
    private val name = LocalizedString("en", "Feature", null)
    private val news = ExploreFeature.NewsFeature("news", name)
    private val learning = ExploreFeature.LearningFeature("learning", name)
    /**
     * The explore module lists news and learning, but learning is shown only once an instance is
     * set.
     */
    private val configuration = MobileConfiguration(
        "c1", "Config", 1, listOf(news),
        ExploreModule(name, true, false, listOf(news, learning)),
        null, null,
    )
    /**
     * Each source of the mediator is a separate MutableLiveData, so a test can change one input at
     * a time and see its effect.
     */
    private val owner = MutableLiveData<AuthState>()
    private val config = MutableLiveData<MobileConfiguration?>()
    private val navigation = MutableLiveData<ContentRequest?>()
    private val highlights = MutableLiveData<List<HighlightableFeatureWithState>>()
    private val sites = MutableLiveData<List<*>>()
    private val instances = MutableLiveData<List<*>>()
    private val state = MutableLiveData<ExploreState>()
    /**
     * The observer keeps the mediator active, so it follows its sources and its value changes as
     * soon as any of them is set.
     */
    private val mediator = ExploreStateMediator(owner, config, navigation, highlights, sites, instances, state)
        .apply { observeForever {} }

    @Test
    fun theScreenShowsTheConfiguredFeaturesOfASignedInOwner() {
        // A signed-out owner comes first, so the next assertions show what an unauthenticated
        // screen gets.
        owner.value = AuthState.Unauthenticated
        config.value = configuration
        // An owner and a configuration alone produce no value: nothing is shown until the explore
        // state arrives.
        assertNull("nothing is shown before the explore state", mediator.value)

        // The state says the owner is loading, yet the next assertion expects Idle for the
        // signed-out owner, and no modules yet.
        state.value = ExploreState(ownerState = SimpleLoadingState.Loading, mobileNavigationState = SimpleLoadingState.Loading)
        assertEquals(emptyList<ExploreFeatureModule>(), mediator.value!!.secondaryModules)
        assertEquals(SimpleLoadingState.Idle, mediator.value!!.ownerState)

        val sampleOwner = InMemoryOwnerSources.sampleOwner()
        // Once signed in, news is shown without a badge. Learning is still missing because no
        // instance is set yet.
        owner.value = AuthState.Authenticated(sampleOwner, InMemoryOwnerSources.sampleToken())
        assertTrue(mediator.value!!.noState)
        assertTrue(mediator.value!!.searchEnable)
        assertEquals(listOf(ExploreFeatureModule(news, false)), mediator.value!!.secondaryModules)
        // Navigation is off in this configuration, so its load and root node are not shown.
        navigation.value = ContentRequest.ContentRequestIgnored(children = emptyList())
        // The navigation's load state is reported as Idle and no root node is given.
        assertEquals(SimpleLoadingState.Idle, mediator.value!!.mobileNavigationState)
        assertNull(mediator.value!!.mobileNavigationRootNode)

        // Learning shows once an instance stands, with a badge while it is highlighted.
        instances.value = listOf("academy")
        highlights.value = listOf(HighlightableFeatureWithState(AppSection.LEARNING, Highlight.Highlighted))
        // A state with opened nodes is passed through as it is, and it makes noState false.
        state.value = ExploreState(openedNodes = mapOf("n1" to true))
        assertEquals(
            listOf(ExploreFeatureModule(news, false), ExploreFeatureModule(learning, true)),
            mediator.value!!.secondaryModules,
        )
        assertEquals(mapOf("n1" to true), mediator.value!!.openedNodes)
        assertEquals(false, mediator.value!!.noState)
    }

    @Test
    fun theScreenShowsTheFetchedNavigationAsRowsAndAFailedFetchUntilDismissed() {
        // Each test starts its own server and stops it in finally, even when an assertion fails.
        val backend = BackendServer.start(0)
        try {
            val context = RuntimeEnvironment.getApplication()
            val host = HostApiClient(context).also {
                it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
            }
            // The view model watches this repository's LiveData, so the navigation that the
            // interactor saves is what the screen shows.
            val store = NavigationRepository(create(context))
            val interactor = MobileNavigationInteractor(
                UnconfinedDispatchers, store, RemoteNavigationSource(host.client, context),
                InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners, DatabaseTaskHandler { it.run() },
            )
            val tracked = mutableListOf<AnalyticsEvent2>()
            // The recorder appends each tracked screen to tracked, in order.
            val tracker = ScreenRecorder(tracked)
            val viewModel = ExploreViewModel(owner, config, store.getLiveData(), highlights, sites, instances, interactor, tracker)
            viewModel.state.observeForever {}
            owner.value = AuthState.Authenticated(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
            // This copy turns on the module flag that the first test's configuration had off, and
            // keeps only news, so ScreenCreated fetches the navigation.
            config.value = configuration.copy(exploreFeature = ExploreModule(name, true, true, listOf(news)))

            // With no navigation on the server the fetch fails, and the screen shows it until it is dismissed.
            viewModel.onEvent(ExploreEvent.ScreenCreated)
            shadowOf(Looper.getMainLooper()).idle()
            val failed = viewModel.state.value!!
            // In the view model's state the modules are grouped into rows; here there is one row
            // with news alone.
            assertEquals(listOf(listOf(ExploreFeatureModule(news, false))), failed.secondaryModules)
            val error = (failed.nodesResult as LoadResult.Error).error
            // Dismissing the error puts nodesResult back to Success, so the failure stays shown
            // only until this event.
            viewModel.onEvent(ExploreEvent.ErrorDismissed(error))
            assertEquals(LoadResult.Success, viewModel.state.value!!.nodesResult)

            // A root holding a section with one page inside it, followed by a link.
            backend.put(
                "/v2/organizations/o1/map/navigations/mobile-navigation",
                """{"type":"root","children":[
                  {"id":"s1","type":"section","title":{"lang":"en","value":"Handbook"},"children":[
                    {"id":"p1","type":"page","title":{"lang":"en","value":"Welcome"},"pageId":"c9","pageType":"content"}]},
                  {"id":"l1","type":"link","title":{"lang":"en","value":"Intranet"},"url":"https://intranet.example.org"}]}""",
            )
            viewModel.onEvent(ExploreEvent.Refresh)
            shadowOf(Looper.getMainLooper()).idle()
            val loaded = viewModel.state.value!!
            // The refresh is over once the looper is idle.
            assertEquals(false, loaded.isRefreshing)
            val handbook = LocalizedString("en", "Handbook", null)
            // At depth 1 there are only the section and the link. The page stays hidden because
            // the loaded openedNodes do not open s1.
            assertEquals(
                listOf(
                    ListItem.NavigationNode("s1", 1, handbook, "s1", handbook),
                    ListItem.Link("l1", 1, LocalizedString("en", "Intranet", null), "https://intranet.example.org"),
                ),
                toListItems(loaded.content!!, loaded.openedNodes!!),
            )
            // An opened section shows its pages below it.
            assertEquals(
                ListItem.Content("c9", 2, LocalizedString("en", "Welcome", null)),
                toListItems(loaded.content!!, mapOf("s1" to true))[1],
            )

            viewModel.onEvent(ExploreEvent.ScreenVisible)
            // ScreenVisible records exactly one screen event, MoreTab; ScreenCreated and Refresh
            // tracked nothing.
            assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.MoreTab), tracked)
        } finally {
            backend.stop()
        }
    }
}

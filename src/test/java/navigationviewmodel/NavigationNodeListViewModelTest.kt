/*
 * Assembles a navigation node list store by hand from reducers and middlewares, wraps it in
 * NavigationNodeListViewModel and walks one session through it: select a node, fail, retry, open a
 * page, open a link, close and leave. The store's executor runs inline, so state changes from
 * dispatches not followed by idle() can be asserted at once. The fetch goes through the real API
 * client to a local server, so each dispatch that fetches is followed by draining the main looper.
 * Two LiveData are read: globalState, for what the activity should do, and globalStates, for the
 * list screen's content. Tracked analytics events build up in one list, which is checked twice.
 */
package navigationviewmodel

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.os.Looper
import analytics3.AnalyticsEvent2
import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.content5.ContentIdentifier
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.helpers.HostApiClient
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.put
import app.listmodel.ListItem
import app.logging.LoggingMiddleware
import app.navigation2.NavigationRepository
import app.navigation2.RemoteNavigationSource
import app.navigation2.create
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListIdentifier
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationNodeListUiState
import app.navigation6.NavigationTarget
import app.navigation6.UiAction
import app.navigation7.ContentRequest
import app.reducers12.ConnectionReducer
import app.reducers12.ConnectionStatusReducer
import app.reducers12.DetailReducer
import app.reducers12.FilterReducer
import app.reducers12.ItemsReducer
import app.reducers12.ResultsReducer
import app.reducers12.ScreenReducer
import app.reducers12.SelectionReducer
import app.store.middleware3.LinkResolverMiddleware
import app.store.middleware3.ListObserverMiddleware
import app.store.middleware3.OwnerStateMiddleware
import app.store.middleware3.TrackingMiddleware
import app.store3.BaseStoreImpl
import app.store3.SimpleLoadingState
import app.util3.LocalizedString
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import mobilenavigation.MobileNavigationInteractor
import navigation.ContentKind
import navigation.GlobalState as ListState
import navigationdomain.GlobalState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Browse a custom navigation menu (job 9): the navigation node screens select a node of the mobile
 * navigation, its children come from the back end as the list, and a tapped page or link tells the
 * activity what to open.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationNodeListViewModelTest {
    @get:Rule val postedAtOnce = PostedAtOnce()


    /**
     * The title of node s1: the select action carries it, and both the Error and the Data list
     * states show it.
     */
    private val handbook = LocalizedString("en", "Handbook", null)

    @Test
    fun aSelectedNodeListsItsFetchedChildrenAndATappedPageOrLinkIsOpened() {
        // The server and the scope are made inside the test so that the finally block stops and
        // cancels them even when an assertion fails.
        val backend = BackendServer.start(0)
        // The list observer and owner state middlewares receive this main-thread scope, and their
        // work ends when it is cancelled.
        val scope = CoroutineScope(Dispatchers.Main)
        try {
            val context = RuntimeEnvironment.getApplication()
            val host = HostApiClient(context).also {
                it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
            }
            // Wired the same way as in the interactor's own test, over a fresh repository for this
            // test's server.
            val interactor = MobileNavigationInteractor(
                UnconfinedDispatchers, NavigationRepository(create(context)), RemoteNavigationSource(host.client, context),
                InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners, DatabaseTaskHandler { it.run() },
            )
            val tracked = mutableListOf<AnalyticsEvent2>()
            val tracker = ScreenRecorder(tracked)
            // No link of this test resolves to a screen of the app.
            val links = NoLinks
            // The navigation store's reducers and its mobile navigation middlewares, as NavigationStore lists them.
            val store = object : BaseStoreImpl<NavigationNodeListState, Action>(
                NavigationNodeListState(NavigationLevel.RootLevel, null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, null, null, null, null),
            ) {
                // Actions are handled on the dispatching thread, so a state change is visible as
                // soon as dispatch returns.
                override val executor = Executor { it.run() }
                // Twelve reducers, five of them from ScreenReducer.
                override val reducers: List<Reducer<NavigationNodeListState, Action>> = listOf(
                    SelectionReducer.reducer, ItemsReducer.reducer, ConnectionStatusReducer.reducer, ResultsReducer.reducer,
                    ConnectionReducer.reducer, FilterReducer.reducer, ScreenReducer.dismissReducer, ScreenReducer.showReducer,
                    ScreenReducer.openReducer, ScreenReducer.resetReducer, DetailReducer.reducer, ScreenReducer.closeReducer,
                )
                // Only TrackingMiddleware gets the tracker, the list and owner middlewares share
                // the interactor and scope, and LinkResolverMiddleware consults NoLinks for tapped
                // links.
                override val middlewares: List<Middleware<Action>> = listOf(
                    LoggingMiddleware(), TrackingMiddleware(tracker), ListObserverMiddleware(scope, interactor),
                    OwnerStateMiddleware(scope, interactor), LinkResolverMiddleware(links),
                )
            }
            // The view model only wraps the store built above.
            val viewModel = NavigationNodeListViewModel(store)
            // Both LiveData get an observer so that their values can be read.
            viewModel.globalState.observeForever {}
            viewModel.globalStates.observeForever {}
            // Unchecked cast: it fails with ClassCastException whenever globalStates holds
            // anything but a NavigationUpdate.
            fun list() = (viewModel.globalStates.value as ListState.NavigationUpdate).state

            // With no navigation on the server the fetch fails, and the list shows the error.
            viewModel.dispatch(UiAction.SelectAction(NavigationTarget.MobileNavigation(NavigationNodeListIdentifier("s1", handbook))))
            // Lets the failed fetch and any actions the middlewares post finish before the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle()
            // Selecting a node tells the activity to show the list, even though the fetch failed.
            assertEquals(GlobalState.ShowNavigationList, viewModel.globalState.value)
            // The Error state keeps the node's title although nothing was fetched.
            val failed = list() as NavigationNodeListUiState.Error
            assertEquals(handbook, failed.title)
            // So far the only tracked event is the one for entering the sub-level.
            assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.DocumentsSubLevel), tracked)

            // Node s1's children are p1, a content page, and l1, a link; p2 is a top-level sibling
            // and so stays off the list.
            backend.put(
                "/v2/organizations/o1/map/navigations/mobile-navigation",
                """{"type":"root","children":[
                  {"id":"s1","type":"section","title":{"lang":"en","value":"Handbook"},"children":[
                    {"id":"p1","type":"page","title":{"lang":"en","value":"Welcome"},"pageId":"c9","pageType":"content"},
                    {"id":"l1","type":"link","title":{"lang":"en","value":"Intranet"},"url":"https://intranet.example.org"}]},
                  {"id":"p2","type":"page","title":{"lang":"en","value":"Tools"},"pageId":"d1","pageType":"directory"}]}""",
            )
            // A retry after the failure fetches again, and the node's children are the list.
            viewModel.dispatch(UiAction.RetryAction)
            // Drains the looper so the retried fetch completes before the list is read.
            shadowOf(Looper.getMainLooper()).idle()
            // The nodes as the interactor maps them; their titles and URL are reused for the list
            // items and the tap actions below.
            val welcome = ContentRequest.ContentRequestOpen("p1", LocalizedString("en", "Welcome", null), "c9", ContentKind.CONTENT)
            val intranet = ContentRequest.ContentRequestEmpty("l1", LocalizedString("en", "Intranet", null), "https://intranet.example.org")
            // In server order, a content page becomes a TextItem holding its page id c9 and a link
            // becomes a TaggedItem holding its URL.
            assertEquals(
                NavigationNodeListUiState.Data(
                    handbook,
                    listOf(ListItem.TextItem("p1", welcome.title, "c9"), ListItem.TaggedItem("l1", intranet.title, intranet.url)),
                    SimpleLoadingState.Idle,
                ),
                list(),
            )

            // A tapped page opens its content; the activity resets the level once it is open.
            viewModel.dispatch(UiAction.ContentAction(welcome, welcome.title))
            // The page id c9 becomes ContentIdentifier.ById.
            assertEquals(GlobalState.OpenContent(ContentIdentifier.ById("c9")), viewModel.globalState.value)
            viewModel.dispatch(UiAction.ResetAction)
            assertEquals(GlobalState.ShowNavigationList, viewModel.globalState.value)

            // A tapped link that no screen of the app takes opens as a web page, until it is closed.
            viewModel.dispatch(UiAction.ContentAction(intranet, intranet.title))
            // NoLinks resolves nothing, so the link falls back to OpenUrl with its raw URL.
            assertEquals(GlobalState.OpenUrl("https://intranet.example.org"), viewModel.globalState.value)
            viewModel.dispatch(UiAction.CloseAction)
            assertEquals(GlobalState.ShowNavigationList, viewModel.globalState.value)
            // The list still holds Data after the web page is closed.
            assertTrue(list() is NavigationNodeListUiState.Data)
            // A page event carries its id and CONTENT node type, a link event only its id, and the
            // retry added no second sub-level event.
            assertEquals(
                listOf(
                    AnalyticsEvent2.DocumentsSubLevel,
                    AnalyticsEvent2.DocumentsSubLevelOpenPage("p1", AnalyticsEvent2.DocumentNodeType.CONTENT),
                    AnalyticsEvent2.DocumentsSubLevelOpenLink("l1"),
                ),
                tracked,
            )

            // The up button ends the navigation.
            viewModel.dispatch(UiAction.OpenPanelAction)
            // OpenPanelAction sets Finish, which tells the activity to end the navigation.
            assertEquals(GlobalState.Finish, viewModel.globalState.value)
        } finally {
            // Runs whether or not an assertion failed, so neither the scope's jobs nor the server
            // outlive the test.
            scope.cancel()
            backend.stop()
        }
    }
}

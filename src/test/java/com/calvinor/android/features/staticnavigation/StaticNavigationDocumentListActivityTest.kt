/*
 * Checks that the document-list screen, opened for one navigation node, lists only that node's
 * children as fetched from the back end, and shows the node's title in its toolbar. The test
 * registers an injector graph whose view-model map builds a NavigationNodeListViewModel over a
 * NavigationStore; the store's middlewares reach the back end through a
 * MobileNavigationInteractor. The back-end answer is a whole navigation tree, so the check also
 * proves that siblings and the node itself are left out. The injector must be installed and the
 * answer stored before the activity is built, because building it runs the injection and the first
 * load.
 */
package com.calvinor.android.features.staticnavigation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.helpers.EnglishLanguages
import app.helpers.HostApiClient
import app.helpers.NoLinks
import app.helpers.ScreenRecorder
import app.helpers.UnconfinedDispatchers
import app.helpers.ViewModelGraph
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.logging.LoggingMiddleware
import app.navigation2.NavigationRepository
import app.navigation2.RemoteNavigationSource
import app.navigation2.create
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationStore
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
import app.store3.SimpleLoadingState
import com.calvinor.android.R
import com.calvinor.android.features.navigation.ui.main.NavigationNodeListFragment
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import mobilenavigation.MobileNavigationInteractor
import navigation.NavigationNodeListFragmentComponent
import navigationviewmodel.NavigationNodeListViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.BackendServer
import usecase.DatabaseTaskHandler

/**
 * Job 60, the documents of a navigation node: the screen started with a node's id lists the node's
 * children that the back end's mobile navigation holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class StaticNavigationDocumentListActivityTest {
    /**
     * A new server per test instance, since JUnit makes a new instance for each test method;
     * stop() shuts it down.
     */
    private val backend = BackendServer.start(0)
    /**
     * Passed to the list-observer and owner-state middlewares, so their coroutines run on the main
     * thread and end when this scope is cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        // The scope is cancelled before the server stops, so no middleware coroutine is still
        // collecting while its back end goes away.
        scope.cancel()
        backend.stop()
    }

    /** The navigation store with its reducers and mobile navigation middlewares, as NavigationStore lists them. */
    private fun navigation(): NavigationNodeListViewModel {
        // Every part of the store is built anew on each call, so each view model the map makes
        // gets its own store and interactor.
        val context = RuntimeEnvironment.getApplication()
        val host = HostApiClient(context).also {
            // The organisation id "o1" must match the "/v2/organizations/o1/..." path stored in
            // the test, and the base URL points the host client at this server.
            it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
        }
        // Unconfined dispatchers and an inline task handler let the interactor's repository and
        // remote-source work run on the calling thread.
        val interactor = MobileNavigationInteractor(
            UnconfinedDispatchers, NavigationRepository(create(context)), RemoteNavigationSource(host.client, context),
            InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner()).owners, DatabaseTaskHandler { it.run() },
        )
        // The store starts at the root level with both loading states Idle, and its executor runs
        // each dispatch inline on the caller's thread.
        val store = NavigationStore(
            NavigationNodeListState(NavigationLevel.RootLevel, null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, null, null, null, null),
            Executor { it.run() },
            listOf(
                SelectionReducer.reducer, ItemsReducer.reducer, ConnectionStatusReducer.reducer, ResultsReducer.reducer,
                ConnectionReducer.reducer, FilterReducer.reducer, ScreenReducer.dismissReducer, ScreenReducer.showReducer,
                ScreenReducer.openReducer, ScreenReducer.resetReducer, DetailReducer.reducer, ScreenReducer.closeReducer,
            ),
            listOf(
                LoggingMiddleware(), TrackingMiddleware(ScreenRecorder()), ListObserverMiddleware(scope, interactor),
                OwnerStateMiddleware(scope, interactor), LinkResolverMiddleware(NoLinks),
            ),
        )
        return NavigationNodeListViewModel(store)
    }

    /** The graph down to the screen's view-model map and the node list's injector. */
    inner class Screen : ViewModelGraph(mapOf(NavigationNodeListViewModel::class.java to { navigation() })),
        NavigationNodeListFragmentComponent {
        override fun injectNavigationNodeListFragment(navigationNodeListFragment: NavigationNodeListFragment) {
            // The fragment's only injected field here is its event tracker, which is given
            // EnglishLanguages.
            navigationNodeListFragment.eventTracker = EnglishLanguages
        }
    }

    @Test
    fun theNodesDocumentsStoredOnTheBackEndAreListed() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen() }
        // The tree has section s1 "Handbook" holding page "Welcome" and link "Intranet", plus a
        // root-level page "Tools"; opening s1 should therefore show the first two and not "Tools".
        backend.put(
            "/v2/organizations/o1/map/navigations/mobile-navigation",
            """{"type":"root","children":[
              {"id":"s1","type":"section","title":{"lang":"en","value":"Handbook"},"children":[
                {"id":"p1","type":"page","title":{"lang":"en","value":"Welcome"},"pageId":"c9","pageType":"content"},
                {"id":"l1","type":"link","title":{"lang":"en","value":"Intranet"},"url":"https://intranet.example.org"}]},
              {"id":"p2","type":"page","title":{"lang":"en","value":"Tools"},"pageId":"d1","pageType":"directory"}]}""",
        )
        // The title passed here is the one the toolbar is later checked for, and "s1" picks the
        // section whose children are listed.
        val intent = StaticNavigationDocumentListActivity.createIntent(RuntimeEnvironment.getApplication(), "Handbook", "s1")
        val activity = Robolectric.buildActivity(StaticNavigationDocumentListActivity::class.java, intent).setup().get()

        // The fragment holding the list may be added after setup returns, so the view is looked up
        // until it exists.
        val list = await({ activity.findViewById<RecyclerView>(R.id.recycler_view) }) { it != null }!!
        fun titles(): List<String> {
            // Robolectric does not lay out the list on its own, so it is measured and laid out by
            // hand; 1600 px of height leaves room for both rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            // mapNotNull drops any row that has no item_title view instead of failing.
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.item_title)?.text?.toString() }
        }
        // The rows are diffed off the main thread, so they are read until the node's children show.
        assertEquals(listOf("Welcome", "Intranet"), await(::titles) { it.size == 2 })
        assertEquals("Handbook", activity.requireViewById<com.calvinor.android.widget.CalviNorToolbar>(R.id.toolbar).title?.toString())
    }
}

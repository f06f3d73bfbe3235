/*
 * Runs the saved items view model over the app's remote and local repositories against a local
 * back end, and in one test hosts the real fragment to read what it draws. State is read through
 * await, which idles the main looper and polls viewModel.state every 10 ms for up to five seconds.
 * A failure is produced by pointing the client's token at an already-stopped server and undone by
 * pointing it back at backend, so the order refuse, act, answeredBy, retry matters. open is the
 * common start: it observes state, initialises and waits for the first ten rows.
 */
package viewmodel

import analytics3.AnalyticsEvent2
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.database4.DatabaseFactory
import app.datetime.DateTimeFormatter
import app.di3.ResourceIds
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.activityGraph
import app.helpers.get
import app.helpers.put
import app.helpers.savedCommunity
import app.helpers.unused
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.message.ProfilePictureUrlBuilder
import app.saveditem.SavedItemRepository2
import app.text.ResourceOrString
import app.time.Timestamp
import app.topbar.TopAppBarState
import com.calvinor.android.features.savedItems.screen.main.SavedItemFragment
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import feedback.MenuAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import s50.SavedItemFragmentInjector
import saveditem.SavedItemRepository
import server.BackendServer
import topbar.TopBarAction
import ui.savedItems.MenuItemState
import ui.savedItems.ScreenResult
import ui.savedItems.ScreenState
import java.util.concurrent.Executor

/**
 * The saved items (job 49) as their view model runs them: opened, the owner's first page is
 * loaded and shown, a tapped item opens until the screen has opened it, the list's end loads the
 * next page from the cursor, back finishes; an item's menu deletes it, a refused load or delete
 * shows its error; the screen (SavedItemFragment) draws the loaded rows, asks for the next page only
 * while there is one, and a scrolled-away title shows in the top bar. The pages and deletes go through the app's
 * SavedItemRepository2 over its client to the back-end stand-in, which holds the owner's eleven saved items (ten
 * a page), and a refusal is a server that no longer answers; the device's store is the app's
 * app.saveditem.SavedItemRepository over its database; the repository, the store, its middlewares and reducers
 * and the screen's mapping are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class SavedItemViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())

    /** The device's store of saved items: the app's, over its database. */
    private val local = app.saveditem.SavedItemRepository(MainDispatchers, DatabaseFactory.createAppDatabase(DatabaseFactory.createAndroidDriver(RuntimeEnvironment.getApplication())))

    /**
     * Saved items live under organisation o1 and user a1, the owner's path.
     */
    private val savedItems = "/v2/organizations/o1/users/a1/saved-items"
    private val backend = BackendServer.start(0).also { server ->
        (1..11).forEach { n ->
            val id = "c%02d".format(n)
            // Items s-c01 to s-c11 wrap communities c01 to c11, each updated one whole day past
            // the epoch, which the screen shows as day 1.
            server.put(
                "$savedItems/s-$id",
                """{"id":"s-$id","resourceType":"community","updatedAt":"1970-01-02T00:00:00Z","resourcePreview":{"id":"$id",""" +
                    """"title":{"lang":"en","value":"Community $id"},"communityPrivacy":"open","siteReference":{"id":"s1",""" +
                    """"type":null,"title":{"lang":"en","value":"Site"},"slug":{"lang":"en","value":"site"}}}}""",
            )
        }
    }
    private val host = HostApiClient(RuntimeEnvironment.getApplication())
    /**
     * Built over the client whose token answeredBy sets, so it follows each switch between
     * servers.
     */
    private val remote = SavedItemRepository2(MainDispatchers, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager())

    /** Points the app's calls at [server]'s cell. */
    private fun answeredBy(server: BackendServer) =
        host.tokens.setOrganizationToken(OrganizationToken(server.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))

    /** A server that answers nothing: the app's calls to it fail as a refusal. */
    private fun refuse() = answeredBy(BackendServer.start(0).also { it.stop() })

    init {
        // Property initialisers and init blocks run in declaration order, so this must stay below
        // backend and host, which it reads.
        answeredBy(backend)
    }

    @After
    fun stop() {
        // runCatching keeps a failure to stop from replacing the test's own result.
        runCatching { backend.stop() }
    }

    private val days = object : DateTimeFormatter {
        // unused signals this formatter is not expected to be called.
        override fun formatRelativeDate(instant: kotlinx.datetime.Instant) = unused<String>()
        // Whole days since the epoch: 86,400,000 ms / 86,400,000 gives day 1.
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis / 86_400_000L}"
    }
    private val screens = mutableListOf<AnalyticsEvent2>()

    /**
     * The executor runs each task on the calling thread.
     */
    private val viewModel = SavedItemViewModel(
        owners, SavedItemRepository(MainDispatchers, sources.owners, local, remote), ScreenRecorder(screens), days, Executor { it.run() },
    )

    /**
     * Idles before each read so posted work lands; returns the first state passing check, else
     * throws after five seconds naming the last value seen.
     */
    private fun await(check: (ScreenResult?) -> Boolean): ScreenResult? {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = viewModel.state.value
            if (check(value)) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("never reached, last: $value")
            Thread.sleep(10)
        }
    }

    private fun ScreenResult?.screen() = (this as? ScreenResult.SavedItems)?.screenState
    private fun ScreenResult?.data() = screen() as? ScreenState.Data
    /**
     * Null unless the state is the data screen, so a loading or error screen never matches a row
     * list.
     */
    private fun ScreenResult?.rows() = data()?.savedItemList?.map { it.resourceItemId }

    /**
     * s-c01 to s-c10, the first page of ten.
     */
    private val firstPage = (1..10).map { "s-c%02d".format(it) }

    private fun open(): ScreenState.Data {
        viewModel.state.observeForever { }
        viewModel.dispatch(MenuAction.Initialize)
        // Waits until exactly the first page is shown, then returns that data screen.
        return await { it.rows() == firstPage }.data()!!
    }

    /** The saved items screen's host as the activity component serves it; the fragment's injection sets nothing the test reads. */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        /**
         * Serves a new Screen for every component request.
         */
        override fun generatedComponent(): Any = Screen()
    }

    /**
     * One object acts as the fragment component, its injector and its builder entry point; the
     * builder ignores the fragment and returns this same Screen.
     */
    class Screen : GeneratedComponent, FragmentComponent, SavedItemFragmentInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun injectSavedItemFragment(fragment: SavedItemFragment) = Unit
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = this@Screen
        }
    }

    /**
     * Texts of the node and all its descendants, depth first, each parent before its children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    @Config(application = InjectingApplication::class)
    fun theScreenShowsTheOwnersSavedItems() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { unused<ActivityComponent>() }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Registers the test's view model in the host's store under SavedItemViewModel's key, so a
        // lookup for that class there gets this instance.
        ViewModelProvider(host, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })[SavedItemViewModel::class.java]
        // Loaded before the fragment is added, so it has the first page to draw.
        open()
        val screen = SavedItemFragment.newInstance()
        // commitNow attaches the fragment synchronously before the view is searched.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // Polls until the compose view exists and its semantics include the second row's title.
        val shown = app.helpers.await({
            val compose = screen.requireView().findViewById<ComposeView>(app.R.id.composeView)
            (compose?.getChildAt(0) as? ViewRootForTest)?.let { texts(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
        }) { "Community c02" in it }
        // Only titles and day labels kept, the first four: two rows' title then date.
        assertEquals(listOf("Community c01", "day 1", "Community c02", "day 1"), shown.filter { it.startsWith("Community") || it.startsWith("day") }.take(4))
    }

    @Test
    fun theSavedItemsLoadOpenAnItemLoadMoreAndFinish() {
        val shown = open()
        assertEquals(true, shown.canLoadMore)

        // Index 1 is s-c02, the second row.
        shown.savedItemList[1].onClick!!()
        assertEquals(ScreenResult.OpenEntry(savedCommunity("c02")), await { it is ScreenResult.OpenEntry })
        // Handling the open event returns the state to the saved items screen.
        viewModel.dispatch(MenuAction.OnOpenEntryHandled("s-c02"))
        await { it is ScreenResult.SavedItems }
        // The open is the only analytics event so far.
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.SavedItems.OpenEntry), screens)

        // Retry after a good first load asks for the next page.
        viewModel.dispatch(MenuAction.Retry)
        val more = await { it.rows()?.size == 11 }.data()!!
        assertEquals("s-c11", more.savedItemList.last().resourceItemId)
        // All eleven are in, so no further page is offered.
        assertEquals(false, more.canLoadMore)

        viewModel.dispatch(MenuAction.Back)
        assertEquals(ScreenResult.Finished(false), await { it is ScreenResult.Finished })
    }

    @Test
    fun anItemsMenuDeletesItAndARefusedDeleteKeepsItWithItsErrorAndRetry() {
        open()
        viewModel.dispatch(MenuAction.RequestMenuItem("s-c01"))
        val menu = await { it.data()?.menuItemState is MenuItemState.Visible }.data()!!.menuItemState as MenuItemState.Visible
        // The menu holds a single option, the delete.
        val delete = (menu.selection as ItemSelection.Simple).items.single() as ActionOption.Simple
        assertEquals(ResourceOrString.ofResource(ResourceIds.deleteItem), delete.title)

        // Refused before the tap, so the delete's call fails.
        refuse()
        delete.actionCallback!!()
        val refused = await { it.data()?.errorMessage != null }.data()!!
        // The refused delete keeps all ten rows.
        assertEquals(firstPage, refused.savedItemList.map { it.resourceItemId })
        assertEquals(ResourceOrString.ofResource(ResourceIds.deleteItemError), refused.errorMessage!!.errorMessage)
        // The delete is recorded even though it failed.
        assertEquals(AnalyticsEvent2.SavedItems.Delete(), screens.last())

        answeredBy(backend)
        refused.errorMessage!!.action!!.callback()
        // Waits both for the row to go and for the back end to answer that the item no longer
        // exists.
        await { it.rows() == firstPage.drop(1) && backend.get("$savedItems/s-c01").contains("Not found") }
        // A successful retry clears the error.
        assertEquals(null, viewModel.state.value.data()!!.errorMessage)
    }

    @Test
    fun aRefusedFirstLoadShowsTheErrorScreenWhoseRetryLoadsAgain() {
        // Refused before any load, so the very first page fails.
        refuse()
        viewModel.state.observeForever { }
        viewModel.dispatch(MenuAction.Initialize)
        val error = await { it.screen() is ScreenState.Error }.screen() as ScreenState.Error
        assertEquals(ResourceIds.NETWORK_ERROR, error.error.resId)

        answeredBy(backend)
        error.errorState.button!!.actionCallback!!()
        // The retry's rows are again exactly the first page.
        assertEquals(firstPage, await { it.rows() != null }.rows())
    }

    @Test
    fun theListsEndAsksForMoreWhileAPageIsLeftAndAHiddenTitleShowsInTheBar() {
        open()
        val asks = mutableListOf<Boolean>()
        // Collects loadMore on the main thread until cancelled below.
        val listening = CoroutineScope(Dispatchers.Main).launch { viewModel.loadMore().collect { asks += it } }
        // true while a page is left to load.
        app.helpers.await({ asks.lastOrNull() }) { it == true }
        viewModel.dispatch(MenuAction.Retry)
        // false once the retry has loaded all eleven.
        app.helpers.await({ asks.lastOrNull() }) { it == false }
        listening.cancel()

        fun ScreenResult?.barTitle() = (data()?.uiTopNavigation as? TopAppBarState.Regular)?.topAppBarTitle
        assertEquals(null, viewModel.state.value.barTitle())
        // true marks the title as scrolled away, which puts it in the top bar.
        viewModel.onTopBarAction(TopBarAction.ScrollChanged(true))
        assertEquals(ResourceOrString.ofResource(ResourceIds.savedItemsTitle), await { it.barTitle() != null }.barTitle())
        viewModel.onTopBarAction(TopBarAction.ScrollChanged(false))
        // Scrolling back removes the bar title while the data screen stays.
        await { it.data() != null && it.barTitle() == null }
    }
}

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
import app.base.InjectingApplication
import app.datetime.DateTimeFormatter
import app.di3.ResourceIds
import app.helpers.MainDispatchers
import app.helpers.ScreenRecorder
import app.helpers.activityGraph
import app.helpers.savedCommunity
import app.helpers.unused
import app.menu2.ActionOption
import app.menu2.ItemSelection
import app.resource.ResourceItem
import app.resource.SubjectType
import app.text.ResourceOrString
import app.time.Timestamp
import app.topbar.TopAppBarState
import app.util3.ErrorMessage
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import s50.SavedItemFragmentInjector
import saveditem.DeleteItemResult
import saveditem.ItemsResult
import saveditem.SaveItemResult
import saveditem.SavedItemLocalDataSource
import saveditem.SavedItemRemoteDataSource
import saveditem.SavedItemRepository
import saveditem.UpdateItemResult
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
 * while there is one, and a scrolled-away title shows in the top bar. The server's answers and the device's store are the test's own; the
 * repository, the store, its middlewares and reducers and the screen's mapping are the app's.
 */
@RunWith(RobolectricTestRunner::class)
class SavedItemViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val owners = OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused())

    /** The device's store of saved items, in the order they were kept. */
    private val kept = MutableStateFlow<List<ResourceItem>>(emptyList())
    private val local = object : SavedItemLocalDataSource {
        override fun addItemIds(organizationId: String, ownerId: String, itemIds: List<String>) = Unit
        override fun saveItems(organizationId: String, ownerId: String, items: List<ResourceItem>) {
            kept.value = kept.value.filter { old -> items.none { it.resourceItemId == old.resourceItemId } } + items
        }
        override fun observeItem(organizationId: String, ownerId: String, id: String, resourceType: SubjectType): Flow<ResourceItem?> = flowOf(null)
        override fun removeItems(organizationId: String, ownerId: String, itemIds: List<String>) {
            kept.value = kept.value.filter { it.resourceItemId !in itemIds }
        }
        override fun clear() = Unit
        override fun observeItems(organizationId: String, ownerId: String): Flow<List<ResourceItem>> = kept.map { it }
    }

    /** The server: the first page (two items and a cursor), then the page after "next"; a set refusal answers instead. */
    private val requests = mutableListOf<String>()
    private var refusal: ErrorMessage? = null
    private val remote = object : SavedItemRemoteDataSource {
        override suspend fun saveItem(organizationId: String, accountId: String, resourceId: String, resourceType: SubjectType, label: String) =
            unused<SaveItemResult>()
        override suspend fun deleteItem(organizationId: String, accountId: String, resourceId: String): DeleteItemResult {
            requests += "delete $resourceId"
            return refusal?.let { DeleteItemResult.Failure(it) } ?: DeleteItemResult.Success
        }
        override suspend fun fetchItems(organizationId: String, accountId: String, resourceTypes: List<SubjectType>, maxResults: Int, query: String?): ItemsResult {
            requests += "fetch $organizationId/$accountId $query"
            refusal?.let { return ItemsResult.Failure(it) }
            return if (query == null) ItemsResult.Success(listOf(savedCommunity("c1"), savedCommunity("c2")), "next", hasMore = true)
            else ItemsResult.Success(listOf(savedCommunity("c3")), null, hasMore = false)
        }
        override suspend fun updateItem(organizationId: String, accountId: String, resourceType: SubjectType, itemId: String) =
            unused<UpdateItemResult>()
    }
    private val days = object : DateTimeFormatter {
        override fun formatRelativeDate(instant: kotlinx.datetime.Instant) = unused<String>()
        override fun formatRelativeInstant(instant: Timestamp) = "day ${instant.millis / 86_400_000L}"
    }
    private val screens = mutableListOf<AnalyticsEvent2>()

    private val viewModel = SavedItemViewModel(
        owners, SavedItemRepository(MainDispatchers, sources.owners, local, remote), ScreenRecorder(screens), days, Executor { it.run() },
    )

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
    private fun ScreenResult?.rows() = data()?.savedItemList?.map { it.resourceItemId }

    private fun open(): ScreenState.Data {
        viewModel.state.observeForever { }
        viewModel.dispatch(MenuAction.Initialize)
        return await { it.rows() == listOf("s-c1", "s-c2") }.data()!!
    }

    /** The saved items screen's host as the activity component serves it; the fragment's injection sets nothing the test reads. */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = Screen()
    }

    class Screen : GeneratedComponent, FragmentComponent, SavedItemFragmentInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint {
        override fun injectSavedItemFragment(fragment: SavedItemFragment) = Unit
        override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment) = this
            override fun build(): FragmentComponent = this@Screen
        }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    @Test
    @Config(application = InjectingApplication::class)
    fun theScreenShowsTheOwnersSavedItems() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { unused<ActivityComponent>() }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        ViewModelProvider(host, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        })[SavedItemViewModel::class.java]
        viewModel.dispatch(MenuAction.Initialize)
        val screen = SavedItemFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val shown = app.helpers.await({
            val compose = screen.requireView().findViewById<ComposeView>(app.R.id.composeView)
            (compose?.getChildAt(0) as? ViewRootForTest)?.let { texts(it.semanticsOwner.rootSemanticsNode) }.orEmpty()
        }) { "Community c2" in it }
        assertEquals(listOf("Community c1", "day 1", "Community c2", "day 1"), shown.filter { it.startsWith("Community") || it.startsWith("day") })
    }

    @Test
    fun theSavedItemsLoadOpenAnItemLoadMoreAndFinish() {
        val shown = open()
        assertEquals(true, shown.canLoadMore)
        assertEquals(listOf("fetch o1/a1 null"), requests)

        shown.savedItemList[1].onClick!!()
        assertEquals(ScreenResult.OpenEntry(savedCommunity("c2")), await { it is ScreenResult.OpenEntry })
        viewModel.dispatch(MenuAction.OnOpenEntryHandled("s-c2"))
        await { it is ScreenResult.SavedItems }
        assertEquals(listOf<AnalyticsEvent2>(AnalyticsEvent2.SavedItems.OpenEntry), screens)

        viewModel.dispatch(MenuAction.Retry)
        val more = await { it.rows()?.size == 3 }.data()!!
        assertEquals(listOf("fetch o1/a1 null", "fetch o1/a1 next"), requests)
        assertEquals(false, more.canLoadMore)

        viewModel.dispatch(MenuAction.Back)
        assertEquals(ScreenResult.Finished(false), await { it is ScreenResult.Finished })
    }

    @Test
    fun anItemsMenuDeletesItAndARefusedDeleteKeepsItWithItsErrorAndRetry() {
        open()
        viewModel.dispatch(MenuAction.RequestMenuItem("s-c1"))
        val menu = await { it.data()?.menuItemState is MenuItemState.Visible }.data()!!.menuItemState as MenuItemState.Visible
        val delete = (menu.selection as ItemSelection.Simple).items.single() as ActionOption.Simple
        assertEquals(ResourceOrString.ofResource(ResourceIds.deleteItem), delete.title)

        refusal = ErrorMessage.fromMessage("refused")
        delete.actionCallback!!()
        val refused = await { it.data()?.errorMessage != null }.data()!!
        assertEquals(listOf("s-c1", "s-c2"), refused.savedItemList.map { it.resourceItemId })
        assertEquals(ResourceOrString.ofResource(ResourceIds.deleteItemError), refused.errorMessage!!.errorMessage)
        assertEquals(AnalyticsEvent2.SavedItems.Delete(), screens.last())

        refusal = null
        refused.errorMessage!!.action!!.callback()
        assertEquals(listOf("s-c2"), await { it.rows() == listOf("s-c2") }.rows())
        assertEquals(null, viewModel.state.value.data()!!.errorMessage)
        assertEquals(listOf("delete s-c1", "delete s-c1"), requests.filter { it.startsWith("delete") })
    }

    @Test
    fun aRefusedFirstLoadShowsTheErrorScreenWhoseRetryLoadsAgain() {
        refusal = ErrorMessage.fromMessage("refused")
        viewModel.state.observeForever { }
        viewModel.dispatch(MenuAction.Initialize)
        val error = await { it.screen() is ScreenState.Error }.screen() as ScreenState.Error
        assertEquals("refused", error.error.text)

        refusal = null
        error.errorState.button!!.actionCallback!!()
        assertEquals(listOf("s-c1", "s-c2"), await { it.rows() != null }.rows())
        assertEquals(listOf("fetch o1/a1 null", "fetch o1/a1 null"), requests)
    }

    @Test
    fun theListsEndAsksForMoreWhileAPageIsLeftAndAHiddenTitleShowsInTheBar() {
        open()
        val asks = mutableListOf<Boolean>()
        val listening = CoroutineScope(Dispatchers.Main).launch { viewModel.loadMore().collect { asks += it } }
        app.helpers.await({ asks.lastOrNull() }) { it == true }
        viewModel.dispatch(MenuAction.Retry)
        app.helpers.await({ asks.lastOrNull() }) { it == false }
        listening.cancel()

        fun ScreenResult?.barTitle() = (data()?.uiTopNavigation as? TopAppBarState.Regular)?.topAppBarTitle
        assertEquals(null, viewModel.state.value.barTitle())
        viewModel.onTopBarAction(TopBarAction.ScrollChanged(true))
        assertEquals(ResourceOrString.ofResource(ResourceIds.savedItemsTitle), await { it.barTitle() != null }.barTitle())
        viewModel.onTopBarAction(TopBarAction.ScrollChanged(false))
        await { it.data() != null && it.barTitle() == null }
    }
}

package app.learning6

import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content13.LearningType
import app.error.OptionalLocalizedString
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.unused
import app.zalberen.CategoryId
import app.zalberen.VoidResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import app.zalberen.ZalbeRenId
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import learning.LearningCategory
import learning.catalog.CatalogEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.GroupFeature

/**
 * The learning catalogue's list (job 52) as its screen runs it: opened on a category, it finds that
 * category in the stored tree once the owner is signed in, and a search shows the categories and
 * the learnings that match, each in its own list.
 */
@RunWith(RobolectricTestRunner::class)
class CybeRexListStoreTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val scope = MainScope()
    private val fireDrill = ZalbeRen(
        ZalbeRenId("l1"), LearningType.TRAINING_COURSE, text("Fire drill"), null, null, null, null, false, null,
    )
    private val fire = category("c2", "Fire", parent = "c1", learnings = listOf(fireDrill))
    private val safety = category("c1", "Safety", children = listOf(fire))
    private val sales = category("c3", "Sales")

    // The stored catalogue as the list's use case hands it on: the category trees, and the
    // categories and learnings whose titles hold the searched text.
    private val learningUseCase = object : GroupFeature by unused<GroupFeature>() {
        override suspend fun execute(requestContext: RequestContext) = VoidResult.VoidSuccess
        override fun observe(count: Int) = emptyFlow<List<LearningCategory>>()
        override fun observeLearnings() = flowOf(listOf(safety, sales))
        override fun searchCategories(text: String) =
            flowOf(listOf(safety, fire, sales).filter { it.title.value!!.contains(text, ignoreCase = true) })
        override fun searchLearnings(text: String) =
            flowOf(listOf(fireDrill).filter { it.title.value!!.contains(text, ignoreCase = true) })
    }

    // The store's updates reach the main thread, as the screen's executor hands them on.
    private val store = CybeRexStore(
        { Handler(Looper.getMainLooper()).post(it) },
        scope,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        learningUseCase,
    )

    private fun text(value: String) = OptionalLocalizedString("en", value, null)

    private fun category(
        id: String,
        title: String,
        parent: String? = null,
        learnings: List<ZalbeRen> = emptyList(),
        children: List<ZalbeRenCategory> = emptyList(),
    ) = ZalbeRenCategory(CategoryId(id), id, parent?.let { CategoryId(it) }, text(title), null, learnings, children)

    private fun dispatch(action: CatalogEvent) {
        store.dispatch(action)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theListOpensOnItsCategoryAndSearchesCategoriesAndLearnings() {
        dispatch(SearchAction.Init("Catalogue", CategoryId("c2")))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(safety, sales), store.currentState.learningCategories)
        assertEquals(fire, store.currentState.currentCategory)
        assertEquals(listOf(fire), store.currentState.parentCategories)

        dispatch(SearchAction.StartSearch)
        dispatch(SearchAction.OnTextChanged("fire"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(fire), store.currentState.filteredLearningCategories)
        assertEquals(listOf(fireDrill), store.currentState.filteredRalleTec)
    }
}

package learning.catalog

import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.di3.ResourceIds
import app.error.ErrorItem
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.unused
import app.store3.SimpleLoadingState
import app.zalberen.CategoryId
import app.zalberen.VoidResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenCategory
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import learning.LearningCategory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.GroupFeature

/**
 * The learning catalogue (job 52) as the learning page's catalogue section runs it: once the owner
 * is signed in its categories are fetched for the owner's organisation and the first three stored
 * ones are shown; a tap opens a category, "see all" the list, and a failed load shows its error.
 */
@RunWith(RobolectricTestRunner::class)
class CybeRexStoreTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val scope = MainScope()
    private val stored = MutableStateFlow<List<LearningCategory>>(emptyList())
    private val requests = mutableListOf<RequestContext>()
    private var answer: VoidResult = VoidResult.VoidSuccess

    // The catalogue's use case as its store calls it: the fetch writes the organisation's
    // categories to the store that observe reads.
    private val learningUseCase = object : GroupFeature by unused<GroupFeature>() {
        override suspend fun execute(requestContext: RequestContext): VoidResult {
            requests += requestContext
            if (answer == VoidResult.VoidSuccess) stored.value = (1..4).map { category(it) }
            return answer
        }

        override fun observe(count: Int) = stored.map { it.take(count) }
        override fun observeLearnings() = emptyFlow<List<ZalbeRenCategory>>()
        override fun searchCategories(text: String) = emptyFlow<List<ZalbeRenCategory>>()
        override fun searchLearnings(text: String) = emptyFlow<List<ZalbeRen>>()
    }

    private val store = CybeRexStore(
        { it.run() },
        scope,
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        learningUseCase,
    )

    private fun category(n: Int) = LearningCategory(CategoryId("c$n"), "Category $n", null)

    private fun dispatch(action: CatalogEvent) {
        store.dispatch(action)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theCatalogueLoadsForTheOwnerAndOpensACategoryOrTheList() {
        dispatch(CatalogAction.Init)

        assertEquals(listOf(RequestContext("o1")), requests)
        assertEquals((1..3).map { category(it) }, store.currentState.learningCategories)
        assertEquals(SimpleLoadingState.Idle, store.currentState.refreshLoadState)

        dispatch(CatalogAction.OnClicked(CategoryId("c2")))
        assertEquals(NavigationState.OpenLearningCategory(CategoryId("c2")), store.currentState.navigationState)
        dispatch(CatalogAction.OnNavigationHandled)
        dispatch(CatalogAction.OnShowAllPressed)
        assertEquals(NavigationState.OpenLearningCategoryList, store.currentState.navigationState)

        dispatch(CatalogAction.RequestReload)
        assertEquals(2, requests.size)
    }

    @Test
    fun aFailedLoadShowsTheServersMessageOrTheCataloguesOwn() {
        answer = VoidResult.VoidFailure(ErrorItem(500, "Der Katalog ist nicht erreichbar", null))
        dispatch(CatalogAction.Init)
        val error = (store.currentState.refreshLoadState as SimpleLoadingState.Error).errorMessage
        assertEquals("Der Katalog ist nicht erreichbar", error.text)

        // the server's "no carousel data" answer gets the catalogue's own message
        answer = VoidResult.VoidFailure(ErrorItem(-2, "carousel empty", null))
        dispatch(CatalogAction.RequestReload)
        val emptyError = (store.currentState.refreshLoadState as SimpleLoadingState.Error).errorMessage
        assertEquals(ResourceIds.learning_load_error, emptyError.resId)
    }
}

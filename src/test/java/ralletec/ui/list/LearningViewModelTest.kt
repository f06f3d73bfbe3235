/*
 * Drives LearningViewModel through its dispatch and liveState with in-memory sources and a fake
 * group feature. The fake appends two learnings to a shared flow on each successful fetch and
 * records every page request, so each test can compare the shown titles with the calls it expects.
 * Because the view model works asynchronously, each test waits for the state it needs and only
 * then checks it or dispatches the next action.
 */
package ralletec.ui.list

import android.os.Handler
import android.os.Looper
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.content13.LearningType
import app.error.ErrorItem
import app.error.OptionalLocalizedString
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.unused
import app.learning.search.SearchAction
import app.media3.NameResolver
import app.topbar.TopAppBarState
import app.zalberen.PageResult
import app.zalberen.ZalbeRen
import app.zalberen.ZalbeRenId
import kotlinx.coroutines.flow.MutableStateFlow
import learning.objects.LearningObjectSection
import learning.overview.state.TrainingLinkState
import learning.overview.state.ViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.resourceitem.ResourceItem
import usecase.GroupFeature

/**
 * The whole list of a learning page section (RalleTecListFragment's view model): the first page is
 * fetched for the owner's organisation and the stored learnings shown, a tapped one opens its
 * training; the search keeps the titles that start with its text; a failed fetch shows the error,
 * whose retry fetches again; the end of the list fetches the next page.
 */
@RunWith(RobolectricTestRunner::class)
class LearningViewModelTest {
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
    private val stored = MutableStateFlow(emptyList<ZalbeRen>())
    /**
     * Each entry is page to pageSize, in call order.
     */
    private val fetched = mutableListOf<Pair<Int, Int>>()
    private var failures = 0

    private val learningUseCase = object : GroupFeature by unused<GroupFeature>() {
        override suspend fun fetchMandatory(requestContext: RequestContext, page: Int, pageSize: Int): PageResult {
            fetched += page to pageSize
            // Post-decrement: with failures set to 1, the first call fails and leaves 0, so the
            // retry succeeds; from 0 it goes negative and never fails.
            if (failures-- > 0) return PageResult.PageFailure(ErrorItem(500, "down", null))
            // Page 0 adds l1 and l2, page 10 adds l11 and l12, always with the same two titles.
            stored.value = stored.value + listOf(learning("l${page + 1}", "Fire drill"), learning("l${page + 2}", "Data privacy"))
            // Only the first page reports more to follow, so the list ends after the second fetch.
            return PageResult.PageSuccess(page, pageSize, hasMore = page == 0)
        }

        override fun observeMandatory() = stored
    }

    private val links = object : NameResolver by unused<NameResolver>() {
        override fun resolveName(mimeType: String) = "https://learn.example/$mimeType"
    }

    /**
     * Lazy, so a test can set failures before the first fetch starts.
     */
    private val viewModel by lazy {
        LearningViewModel(
            { Handler(Looper.getMainLooper()).post(it) },
            OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
            learningUseCase,
            links,
        ).also {
            // An observer keeps liveState active, so its value keeps updating while the test reads
            // it.
            it.liveState.observeForever { }
            // Init starts the first fetch, page 0 with page size 10.
            it.dispatch(SearchAction.Init(screenTitle = "Mandatory", ralleTecSection = LearningObjectSection.MANDATORY))
        }
    }

    private fun learning(id: String, title: String) = ZalbeRen(
        ZalbeRenId(id), LearningType.TRAINING_COURSE, OptionalLocalizedString("en", title, null),
        null, null, null, null, false, null,
    )

    /**
     * Gives null for any state that is not Data, so waits on it keep polling.
     */
    private fun titles(state: ViewState?) = (state as? ViewState.Data)?.ralleTec?.map { (it as ResourceItem.Generic).title }

    @Test
    fun theSectionsLearningsAreFetchedShownAndATappedOneOpensItsTraining() {
        val data = await({ viewModel.liveState.value }) { titles(it) == listOf("Fire drill", "Data privacy") } as ViewState.Data
        assertEquals(listOf(0 to 10), fetched)
        assertTrue(data.canLoadMore)

        (data.ralleTec[0] as ResourceItem.Generic).onClick!!.invoke()
        val opened = await({ viewModel.liveState.value }) { (it as? ViewState.Data)?.screenState is TrainingLinkState.OpenTraining }
        assertEquals(TrainingLinkState.OpenTraining("https://learn.example/l1"), (opened as ViewState.Data).screenState)
    }

    @Test
    fun theSearchKeepsTheTitlesThatStartWithItsTextAndEndingItShowsAllAgain() {
        await({ viewModel.liveState.value }) { titles(it)?.size == 2 }
        viewModel.dispatch(SearchAction.StartSearch)
        viewModel.dispatch(SearchAction.OnTextChanged("da"))
        // "da" matches "Data privacy" and not "Fire drill", so the match ignores case.
        val searching = await({ viewModel.liveState.value }) { titles(it) == listOf("Data privacy") }
        assertTrue(searching!!.uiTopNavigation is TopAppBarState.Search)

        viewModel.dispatch(SearchAction.EndSearch)
        val ended = await({ viewModel.liveState.value }) { titles(it)?.size == 2 }
        assertTrue(ended!!.uiTopNavigation is TopAppBarState.Regular)
    }

    @Test
    fun aFailedFetchShowsTheErrorWhoseRetryFetchesAgain() {
        failures = 1
        // With failures set to 1, the first fetch fails and the state becomes an error.
        val error = await({ viewModel.liveState.value }) { it is ViewState.Error } as ViewState.Error
        error.content.button!!.actionCallback!!.invoke()
        await({ viewModel.liveState.value }) { titles(it)?.size == 2 }
        // The retry fetches page 0 again rather than the next page.
        assertEquals(listOf(0 to 10, 0 to 10), fetched)
    }

    @Test
    fun theEndOfTheListFetchesTheNextPageOnlyWhileMoreFollow() {
        await({ viewModel.liveState.value }) { titles(it)?.size == 2 }
        viewModel.dispatch(SearchAction.RequestLoadMore)
        val more = await({ viewModel.liveState.value }) { titles(it)?.size == 4 } as ViewState.Data
        // The next page is requested at offset 10, one page size past the first.
        assertEquals(listOf(0 to 10, 10 to 10), fetched)
        assertEquals(false, more.canLoadMore)

        viewModel.dispatch(SearchAction.RequestLoadMore)
        // Once hasMore is false, a further load request only clears the skeletons and never
        // fetches, which the unchanged count of two proves.
        await({ viewModel.liveState.value }) { (it as? ViewState.Data)?.loadMoreUiSkeletons?.isEmpty() == true }
        assertEquals(2, fetched.size)
    }
}

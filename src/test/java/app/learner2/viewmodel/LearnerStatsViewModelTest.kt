package app.learner2.viewmodel

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.di3.ResourceIds
import app.error.ErrorItem
import app.error.RequestContext
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.unused
import app.learner2.LearnerStatsUiState
import app.learner2.dashboard.DashboardAction
import app.zalberen.ActionResult
import app.zalberen.LearnerStats
import feature.GroupFeature
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The learning page's statistics card (job 51's GarmeMexView): once the card shows and an owner is
 * signed in, the learner summary is fetched for the owner's organisation and the stored one shown
 * as its three KPIs; a retry fetches again, never twice at once; a failed first fetch shows the
 * error, whose button retries.
 */
@RunWith(RobolectricTestRunner::class)
class LearnerStatsViewModelTest {
    private val sources = InMemoryOwnerSources(null, InMemoryOwnerSources.sampleToken())
    private val stored = MutableStateFlow<LearnerStats?>(null)
    private val fetched = mutableListOf<RequestContext>()
    private val answers = ArrayDeque<CompletableDeferred<ActionResult>>()

    private val learnerUseCase = object : GroupFeature by unused<GroupFeature>() {
        override suspend fun fetch(requestContext: RequestContext): ActionResult {
            fetched += requestContext
            val result = (answers.removeFirstOrNull() ?: CompletableDeferred(ActionResult.ActionSuccess)).await()
            if (result is ActionResult.ActionSuccess) stored.value = LearnerStats(120, 45, 2L + fetched.size)
            return result
        }

        override fun observe() = stored.filterNotNull()
    }

    private val viewModel = LearnerStatsViewModel(
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        learnerUseCase,
    ).also { it.state.observeForever { } }

    private fun state() = viewModel.state.value

    private fun values(state: LearnerStatsUiState?) = (state as? LearnerStatsUiState.Loaded)?.let {
        listOf(it.pointsKpi.value.text, it.timeKpi.value.text, it.completedTrainingsKpi.value.text)
    }

    @Test
    fun theSignedInOwnersStatisticsAreFetchedAndShownAndARetryFetchesThemAgain() {
        viewModel.dispatch(DashboardAction.Load)
        // no owner signed in: the card draws nothing and fetches nothing
        assertEquals(LearnerStatsUiState.Idle, await({ state() }) { it != null })
        assertEquals(emptyList<RequestContext>(), fetched)

        val first = CompletableDeferred<ActionResult>().also { answers += it }
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()
        assertTrue(await({ state() }) { it is LearnerStatsUiState.Loading } is LearnerStatsUiState.Loading)
        first.complete(ActionResult.ActionSuccess)
        await({ values(state()) }) { it == listOf("120", "45", "3") }
        assertEquals(listOf(RequestContext("o1")), fetched)

        // a retry shows the card refreshing until its fetch ends; a second retry meanwhile is skipped
        val second = CompletableDeferred<ActionResult>().also { answers += it }
        viewModel.dispatch(DashboardAction.RetryAction)
        viewModel.dispatch(DashboardAction.RetryAction)
        assertEquals(true, (await({ state() }) { (it as LearnerStatsUiState.Loaded).refreshing } as LearnerStatsUiState.Loaded).refreshing)
        second.complete(ActionResult.ActionSuccess)
        val reloaded = await({ state() }) { values(it) == listOf("120", "45", "4") } as LearnerStatsUiState.Loaded
        assertEquals(false, reloaded.refreshing)
        assertEquals(2, fetched.size)

        // a load when the card shows again does not fetch again
        viewModel.dispatch(DashboardAction.Load)
        await({ state() }) { values(it) != null }
        assertEquals(2, fetched.size)
    }

    @Test
    fun aFailedFirstFetchShowsTheErrorWhoseButtonRetriesAndAFailedReloadKeepsTheStatistics() {
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()
        // the server's "no summary" error gets the card's own message
        answers += CompletableDeferred<ActionResult>(ActionResult.ActionFailure(ErrorItem(-2, "raw", null)))
        viewModel.dispatch(DashboardAction.Load)
        val error = await({ state() }) { it is LearnerStatsUiState.Error } as LearnerStatsUiState.Error
        assertEquals(ResourceIds.learningErrorMessage, error.config.title.resId)

        error.config.button!!.actionCallback!!.invoke()
        await({ values(state()) }) { it == listOf("120", "45", "4") }

        answers += CompletableDeferred<ActionResult>(ActionResult.ActionFailure(ErrorItem(500, "Server down", null)))
        viewModel.dispatch(DashboardAction.RetryAction)
        val kept = await({ state() }) { (it as? LearnerStatsUiState.Loaded)?.refreshing == false && fetched.size == 3 }
        assertEquals(listOf("120", "45", "4"), values(kept))
    }
}

package app.learning

import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.database6.Database
import app.database7.createDatabase
import app.error.RequestContext
import app.helpers.BackendApiClient
import app.helpers.EnglishLanguages
import app.helpers.MainDispatchers
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.learner.LearnerRepository
import app.learner2.LearnerStatsUiState
import app.learner2.dashboard.DashboardAction
import app.learner2.viewmodel.LearnerStatsViewModel
import app.learning3.LearningRemoteDataSource
import app.zalberen.ActionResult
import app.zalberen.LearnerStats
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

/**
 * The learning page's statistics card (job 51) over the program's own learner data path: the
 * learner summary is fetched from the back-end stand-in into the device's database by
 * LearningRepository and shown from there; a failed fetch shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class LearningRepositoryTest {
    private val backend = BackendServer.start(0)
    private val summaryPath = "/v2/organizations/o1/learning/centaurus/api/identity/v2/users/profile/summary"
    private val sources = InMemoryOwnerSources(null, InMemoryOwnerSources.sampleToken())
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))
    private val store = LearnerRepository(database)
    private val repository = LearningRepository(
        LearningRemoteDataSource(BackendApiClient(backend).client, EnglishLanguages),
        store,
    )
    private val viewModel = LearnerStatsViewModel(
        OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
        repository,
    ).also { it.state.observeForever { } }

    @After
    fun stop() = backend.stop()

    private fun state() = viewModel.state.value

    private fun fetchError() =
        (runBlocking { repository.fetch(RequestContext("o1")) } as ActionResult.ActionFailure).error

    private fun values(state: LearnerStatsUiState?) = (state as? LearnerStatsUiState.Loaded)?.let {
        listOf(it.pointsKpi.value.text, it.timeKpi.value.text, it.completedTrainingsKpi.value.text)
    }

    @Test
    fun theSignedInOwnersSummaryIsFetchedIntoTheDatabaseAndShown() {
        backend.put(summaryPath, """{"points":120,"time":45,"completedTrainings":3}""")
        viewModel.dispatch(DashboardAction.Load)
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()

        await({ values(state()) }) { it == listOf("120", "45", "3") }
        assertEquals(LearnerStats(120, 45, 3), runBlocking { store.stats().first() })
    }

    @Test
    fun aFailedFetchShowsTheServersErrorAndStoresNothingUntilARetrySucceeds() {
        // no summary on the server: its 404 answer
        viewModel.dispatch(DashboardAction.Load)
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()
        val missing = await({ state() }) { it is LearnerStatsUiState.Error } as LearnerStatsUiState.Error
        assertEquals("Not found: $summaryPath", missing.config.title.text)
        assertEquals(404, fetchError().errorCode)

        // a summary that lacks a mandatory field is refused and not stored
        backend.put(summaryPath, """{"points":120,"time":45}""")
        assertEquals(-4, fetchError().errorCode)
        assertEquals(null, database.learnerSummaryQueries.selectLearnerSummary().executeAsOneOrNull())

        backend.put(summaryPath, """{"points":7,"time":8,"completedTrainings":9}""")
        missing.config.button!!.actionCallback!!.invoke()
        await({ values(state()) }) { it == listOf("7", "8", "9") }
    }
}

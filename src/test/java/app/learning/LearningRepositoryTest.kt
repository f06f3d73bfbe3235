/*
 * Runs LearnerStatsViewModel and LearningRepository against a local BackendServer and an unnamed
 * SQLite database, so every value the card shows has passed through the remote data source and the
 * stored tables. Tests put JSON bodies at back-end paths first, then dispatch actions and sign the
 * owner in; the fetch waits for both. Direct repository calls then check the stored rows and the
 * error codes that the card alone does not show.
 */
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
import app.zalberen.PageResult
import app.zalberen.VoidResult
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
 * The learning page (job 51) over the program's own learning data path: the learner summary, the
 * catalogue and the mandatory learnings are fetched from the back-end stand-in into the device's
 * database by LearningRepository and followed from there; a failed fetch shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class LearningRepositoryTest {
    /**
     * Port 0 leaves the choice of port to the server, and the client below is built from the
     * started server rather than from a fixed address.
     */
    private val backend = BackendServer.start(0)
    /**
     * The organisation o1 in this path is the one the sample owner's requests carry, as the direct
     * fetches with RequestContext("o1") show; a fetch for any other organisation would find
     * nothing here.
     */
    private val summaryPath = "/v2/organizations/o1/learning/centaurus/api/identity/v2/users/profile/summary"
    private val sources = InMemoryOwnerSources(null, InMemoryOwnerSources.sampleToken())
    /**
     * With no file name the driver opens a fresh database for each test instance, which the
     * empty-table check in the failure test depends on.
     */
    private val database = createDatabase(AndroidSqliteDriver(Database.schema(), RuntimeEnvironment.getApplication(), null))
    /**
     * This one store is both written by the repository and read by the assertions, so what they
     * read is what the fetch saved.
     */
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

    /**
     * Fetches directly, bypassing the card, and casts to ActionFailure, so an unexpected success
     * fails the test with a ClassCastException.
     */
    private fun fetchError() =
        (runBlocking { repository.fetch(RequestContext("o1")) } as ActionResult.ActionFailure).error

    /**
     * Anything other than Loaded maps to null, so a loading or error state can never match an
     * expected list.
     */
    private fun values(state: LearnerStatsUiState?) = (state as? LearnerStatsUiState.Loaded)?.let {
        listOf(it.pointsKpi.value.text, it.timeKpi.value.text, it.completedTrainingsKpi.value.text)
    }

    @Test
    fun theSignedInOwnersSummaryIsFetchedIntoTheDatabaseAndShown() {
        // The body is in place before the owner signs in, because signing in is what starts the
        // fetch.
        backend.put(summaryPath, """{"points":120,"time":45,"completedTrainings":3}""")
        viewModel.dispatch(DashboardAction.Load)
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()

        await({ values(state()) }) { it == listOf("120", "45", "3") }
        // Checks the database row as well as the card: the numbers 120, 45 and 3 are shown as the
        // texts "120", "45", "3".
        assertEquals(LearnerStats(120, 45, 3), runBlocking { store.stats().first() })
    }

    @Test
    fun aFailedFetchShowsTheServersErrorAndStoresNothingUntilARetrySucceeds() {
        // no summary on the server: its 404 answer
        viewModel.dispatch(DashboardAction.Load)
        sources.storedOwner.value = InMemoryOwnerSources.sampleOwner()
        val missing = await({ state() }) { it is LearnerStatsUiState.Error } as LearnerStatsUiState.Error
        // With nothing put at the path the server answers 404, and the card shows the server's own
        // message as the title text, not a resource.
        assertEquals("Not found: $summaryPath", missing.config.title.text)
        assertEquals(404, fetchError().errorCode)

        // a summary that lacks a mandatory field is refused and not stored
        backend.put(summaryPath, """{"points":120,"time":45}""")
        // The refused summary gets errorCode -4, not the 404 above, so the two failures can be
        // told apart by code.
        assertEquals(-4, fetchError().errorCode)
        // No row at all, not a partial one, is left by the refused summary.
        assertEquals(null, database.learnerSummaryQueries.selectLearnerSummary().executeAsOneOrNull())

        backend.put(summaryPath, """{"points":7,"time":8,"completedTrainings":9}""")
        // The error's button callback is the retry; with the valid body now in place, the card
        // goes from Error to Loaded with 7, 8 and 9.
        missing.config.button!!.actionCallback!!.invoke()
        await({ values(state()) }) { it == listOf("7", "8", "9") }
    }

    @Test
    fun theCatalogueAndTheMandatoryLearningsAreFetchedIntoTheDatabaseAndFollowed() {
        val fireDrill = """{"id":"l1","progress":50,"type":"Training","title":"Fire drill","isRecommended":false}"""
        val catalog = "/v2/organizations/o1/learning/centaurus/api/catalog/v2"
        // a category without its children list is refused with its tree
        backend.put("$catalog/categories/all", """{"categories":[
            {"id":"c1","code":"SAFE","title":"Safety","trainings":[$fireDrill],"children":[
                {"id":"c2","code":"FIRE","title":"Fire","trainings":[],"children":[]}]},
            {"id":"c3","code":"LEAD","title":"Leadership","trainings":[]}]}""")
        backend.put("$catalog/trainings/todo", """{"offset":0,"limit":10,"items":[$fireDrill]}""")
        val context = RequestContext("o1")

        runBlocking {
            assertEquals(VoidResult.VoidSuccess, repository.execute(context))
            // Only Safety remains: c3 is refused with its tree, and c2 is Safety's child, not an
            // entry of its own.
            assertEquals(listOf("Safety"), repository.observe(3).first().map { it.title })
            val safety = repository.observeLearnings().first().single()
            assertEquals(listOf("Fire"), safety.children.map { it.title.value })
            assertEquals(listOf("Fire drill"), safety.learnings.map { it.title.value })

            // One item under a limit of 10 comes back as a page without more.
            assertEquals(PageResult.PageSuccess(0, 10, hasMore = false), repository.fetchMandatory(context, 0, 10))
            assertEquals(listOf("l1"), repository.observeMandatory().first().map { it.id.value })
        }
    }
}

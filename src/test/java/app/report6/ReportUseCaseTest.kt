/*
 * Drives ReportUseCase with hand-written remote and local data sources, an in-memory owner and a
 * feature toggle switched per step. The remote records every organization id it is asked about and
 * answers with whatever remoteAnswer holds. The local source keeps the flag in one
 * MutableStateFlow that pendingReports reads back. The single test steps through disabled, failing
 * and succeeding moderation in order, so asked accumulates across the steps.
 */
package app.report6

import app.account2.InMemoryOwnerSources
import app.feature4.FeatureToggle
import app.feature4.FeaturesManager
import app.helpers.ApiHostOnly
import app.helpers.UnconfinedDispatchers
import app.report.ReportLocalDataSource
import app.report.ReportRemoteDataSource
import app.report.ReportResult
import app.util3.ErrorMessage
import feed.state.RaltaVanData
import feed.state.ScreenState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The pending-reports check that the More menu's badge rests on: it asks the back end only for
 * moderators, and keeps the stored flag when the back end fails.
 */
class ReportUseCaseTest {

    /**
     * Changed between calls to choose the next remote answer.
     */
    private var remoteAnswer: ReportResult = ReportResult.Success(true)
    private val asked = mutableListOf<String>()
    private val remote = object : ReportRemoteDataSource {
        override suspend fun fetchHasPendingReport(organizationId: String): ReportResult {
            asked += organizationId
            return remoteAnswer
        }
    }
    private val stored = MutableStateFlow<RaltaVanData?>(RaltaVanData(false))
    private val local = object : ReportLocalDataSource {
        // Both ids are ignored and the same flow is returned, so a save is visible to every
        // observer.
        override fun observe(organizationId: String, accountId: String) = stored
        override fun save(organizationId: String, accountId: String, data: RaltaVanData) {
            stored.value = data
        }
    }
    private val hosts = ApiHostOnly(null)
    private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner())
    private val useCase = ReportUseCase(UnconfinedDispatchers, remote, local, sources.owners, hosts)

    private fun moderation(enabled: Boolean) {
        FeatureToggle.featuresManager = object : FeaturesManager {
            // Only REPORT_MODERATOR can be on, and only when enabled is true; every other toggle
            // reads off.
            override fun isFeatureEnabled(flags: FeatureToggle) = enabled && flags == FeatureToggle.REPORT_MODERATOR
        }
    }

    @After
    fun tearDown() {
        // The manager is a global, so it is reset to keep later tests from seeing this one.
        FeatureToggle.featuresManager = null
    }

    @Test
    fun withoutModerationTheBackEndIsNotAskedAndAFailureKeepsTheStoredFlag() = runBlocking {
        moderation(enabled = false)
        // Without moderation the answer is LoadingState and the remote list stays empty.
        assertEquals(ScreenState.LoadingState, useCase.loadHasPendingReports())
        assertEquals(emptyList<String>(), asked)

        moderation(enabled = true)
        val error = ErrorMessage.create("offline")
        remoteAnswer = ReportResult.Error(error)
        assertEquals(ScreenState.Error(error), useCase.loadHasPendingReports())
        // A failed remote call leaves the stored flag at its initial false.
        assertEquals(RaltaVanData(false), useCase.pendingReports.first())

        remoteAnswer = ReportResult.Success(true)
        assertEquals(ScreenState.EmptyState, useCase.loadHasPendingReports())
        // Only the two moderated calls reached the remote, both for the sample owner's
        // organization "o1".
        assertEquals(listOf("o1", "o1"), asked)
        // A successful true answer is saved, so the flow now yields true.
        assertEquals(RaltaVanData(true), useCase.pendingReports.first())
    }
}

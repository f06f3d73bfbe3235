package app.report6

import android.net.Uri
import app.account2.HostProvider
import app.account2.OwnerLocalDataSource
import app.auth.Owner
import app.feature4.FeatureToggle
import app.helpers.DispatcherProvider
import app.instance2.Instance
import logging.Logger
import app.report.ReportLocalDataSource
import app.report.ReportRemoteDataSource
import app.report.ReportResult
import feed.state.RaltaVanData
import feed.state.ScreenState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

/**
 * Reports coordinator that provides [pendingReports], plus a method to construct
 * the URL to the list of reports and a method to fetch whether
 * there are any pending reports.
 *
 *
 * Started from the data in [ownerLocalDataSource].
 * This downstream source, [reportLocalDataSource], is updated with fresh information
 * fetched using [reportRemoteDataSource].
 */
class ReportUseCase(
    private val dispatcherProvider: DispatcherProvider,
    private val reportRemoteDataSource: ReportRemoteDataSource,
    private val reportLocalDataSource: ReportLocalDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val hostProvider: HostProvider,
) {
    /**
     * Provides the stored report data for the current owner, switching to the
     * new owner's data whenever the owner changes.
     */
    val pendingReports: Flow<RaltaVanData?> =
        ownerLocalDataSource.observeOwner()
            .filterNotNull()
            .transformLatest { owner ->
                emitAll(
                    reportLocalDataSource.observe(
                        organizationId = owner.organizationInfo.id,
                        accountId = owner.currentAccount.id
                    )
                )
            }
            .flowOn(dispatcherProvider.io())

    /**
     * Builds the URL to the "list reports" page.
     *
     * @return [String] or null if the owner and instance are not yet initialized
     * or the host provider has no host yet.
     */
    fun buildReportsUrl(owner: Owner?, instance: Instance?): String? {
        // Any missing input yields null rather than a partial URL, since the instance slug is a
        // required path segment.
        owner ?: return null
        instance ?: return null
        val hostData = hostProvider.getApiHost() ?: return null
        val slug = instance.slug

        return Uri.Builder()
            .scheme("https")
            .authority(hostData.host)
            .apply {
                // Host path segments, when present, come before the slug, so the result reads
                // host/path.../slug/ls/reports. A null path adds nothing.
                hostData.path?.forEach { appendPath(it) }
            }
            .appendPath(slug)
            .appendPath("ls")
            .appendPath("reports")
            .build()
            .toString()
    }

    /**
     * Fetches information about whether the current owner has pending reports
     * and stores the result locally.
     *
     * @returns [ScreenState.IdleState] if there is no owner, [ScreenState.LoadingState] if the
     * report moderator feature is disabled, [ScreenState.Error] if the remote call failed,
     * or [ScreenState.EmptyState] once the result has been saved.
     */
    suspend fun loadHasPendingReports(): ScreenState {
        // Everything below, including the local save, runs on the IO dispatcher.
        return withContext(dispatcherProvider.io()) {
            // Only the first value is taken, so a null owner at call time ends the call instead of
            // waiting for an owner.
            val owner = ownerLocalDataSource.observeOwner().first()
                ?: run {
                    Logger.warn("No owner found while calling ReportUseCase.loadHasPendingReports()")
                    return@withContext ScreenState.IdleState
                }

            // ensure the report moderator feature is enabled or do nothing
            if (!FeatureToggle.REPORT_MODERATOR.isEnabled()) {
                // With the toggle off, no remote call or save happens and the stored report data
                // is left unchanged.
                return@withContext ScreenState.LoadingState
            }

            val organizationId = owner.organizationInfo.id
            val accountId = owner.currentAccount.id

            // The remote check is keyed only by organization, while the stored copy is keyed by
            // organization and account. On error nothing is saved, so the previous stored value
            // remains.
            when (val result = reportRemoteDataSource.fetchHasPendingReport(organizationId)) {
                is ReportResult.Success -> {
                    // Saving under the same ids that pendingReports observes is how callers see
                    // the new value. This method returns no report data itself.
                    reportLocalDataSource.save(
                        organizationId = organizationId,
                        accountId = accountId,
                        data = RaltaVanData(
                            hasPendingReport = result.value
                        )
                    )
                    ScreenState.EmptyState
                }
                is ReportResult.Error -> ScreenState.Error(result.error)
            }
        }
    }
}

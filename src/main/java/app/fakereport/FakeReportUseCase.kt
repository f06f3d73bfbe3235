package app.fakereport

import app.report2.ReportReason
import app.report2.ReportState
import app.reporting.ConnectivityChecker
import usecases.ReportUserUseCase

/**
 * The report that the report-a-user screen sends: no request is made, the report counts as sent
 * when the device is online after the checker's wait.
 */
class FakeReportUseCase(private val connectivityChecker: ConnectivityChecker) : ReportUserUseCase {
    override suspend fun reportUser(organizationId: String, memberId: String, reason: ReportReason): ReportState =
        connectivityChecker.checkNetworkAfterDelay(displayName = memberId, description = organizationId, reason = reason)
}

package usecases

import app.report2.ReportReason
import app.report2.ReportState

/**
 * Reports a member of an organisation for a reason; the result tells whether the report went
 * through.
 */
interface ReportUserUseCase {
    suspend fun reportUser(organizationId: String, memberId: String, reason: ReportReason): ReportState
}

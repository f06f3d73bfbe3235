package app.user

import app.error.RequestContext
import app.listeners.DatabaseResetter
import app.mc.model.ErrorMessage
import app.report3.ReportReason
import app.report3.ReportTarget
import app.report4.ReportOutcome
import app.report4.ReportStatus
import app.report4.UserFeature
import net.elrarix.CallRepository
import net.elrarix.CreateResult
import navigation.FavoritesFeature
import net.elrarix.UpdateResult

/**
 * The report flow's use case over the back end's report calls: a report of the user found for the
 * target means it is already reported, and a report that the back end refuses as a second one too. The graph
 * (`app.wiring.ServicesImpl`) also hands it the database resetter and the feature flags, which neither call reads.
 */
class UserFeatureImpl(
    private val callRepository: CallRepository,
    databaseResetter: DatabaseResetter,
    featureFlags: FavoritesFeature,
) : UserFeature {

    override suspend fun getReportStatus(requestContext: RequestContext, reportTarget: ReportTarget): ReportStatus =
        when (val result = callRepository.create(requestContext, reportTarget)) {
            CreateResult.CreateSuccess -> ReportStatus.AlreadyReported
            CreateResult.CreateNotFound -> ReportStatus.NotReported
            is CreateResult.CreateError -> ReportStatus.Error(ErrorMessage(result.errorCode, result.errorMsg, result.errorInfo))
        }

    override suspend fun report(
        requestContext: RequestContext,
        reportTarget: ReportTarget,
        reportReason: ReportReason,
    ): ReportOutcome =
        when (val result = callRepository.update(requestContext, reportTarget, reportReason)) {
            UpdateResult.UpdateSuccess -> ReportOutcome.Succeed
            UpdateResult.UpdateConflict -> ReportOutcome.AlreadyReported
            is UpdateResult.UpdateError -> ReportOutcome.Error(ErrorMessage(result.errorCode, result.errorMsg, result.errorInfo))
        }
}

package net.elrarix

import app.error.RequestContext
import app.report3.ReportReason
import app.report3.ReportTarget

/**
 * The back end's report calls: whether the signed-in user already reported a target (create: found
 * is CreateSuccess, none CreateNotFound), and the report itself (update: a second one is
 * UpdateConflict).
 */
interface CallRepository {
    suspend fun create(requestContext: RequestContext, reportTarget: ReportTarget): CreateResult

    suspend fun update(requestContext: RequestContext, reportTarget: ReportTarget, reportReason: ReportReason): UpdateResult
}

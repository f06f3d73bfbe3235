package app.report5

import android.content.Context
import app.di3.ResourceIds
import app.report3.ReportTarget
import feed.state.ReportReason
import app.report3.ReportReason as Reason

/**
 * Convert the view reason to the domain one.
 *
 * @param comment comment as a String
 * @receiver ReportReason
 * @return domain ReportReason
 */
fun ReportReason.toReason(comment: String?): Reason? {
    // BLOCKING never maps to a domain reason, and OTHER maps only when a comment is given; callers
    // must handle null.
    return when (this) {
        ReportReason.INAPPROPRIATE -> Reason.Inappropriate(comment)
        ReportReason.PRIVACY -> Reason.Privacy(comment)
        ReportReason.DUPLICATED -> Reason.Duplicated(comment)
        ReportReason.OUTDATED -> Reason.Outdated(comment)
        ReportReason.ERROR -> Reason.Error(comment)
        ReportReason.BLOCKING -> null
        // An empty but non-null comment still produces Other.
        ReportReason.OTHER -> if (comment != null) Reason.Other(comment) else null
    }
}
/**
 * Get the label corresponding to the [ReportReason] to this [ReportTarget].
 *
 * @receiver Current [ReportReason]
 * @param context Context
 * @param entity ReportTarget
 * @return Label String
 */
fun ReportReason.getReasonLabel(context: Context, entity: ReportTarget): String {
    val resources = context.resources
    val id = when (this) {
        ReportReason.INAPPROPRIATE -> ResourceIds.report_reason_inappropriate
        // Error and blocking labels depend on the target, so a new ReportTarget subtype needs an
        // entry in both branches.
        ReportReason.ERROR -> when (entity) {
            is ReportTarget.Comment -> ResourceIds.report_reason_error_comment
            is ReportTarget.Content -> ResourceIds.report_reason_error_content
            is ReportTarget.Post -> ResourceIds.report_reason_error_post
        }
        ReportReason.PRIVACY -> ResourceIds.report_reason_privacy
        ReportReason.DUPLICATED -> ResourceIds.report_reason_duplicated
        ReportReason.OUTDATED -> ResourceIds.report_reason_outdated
        ReportReason.BLOCKING -> when (entity) {
            is ReportTarget.Comment -> ResourceIds.report_reason_blocking_comment
            is ReportTarget.Content -> ResourceIds.report_reason_blocking_content
            is ReportTarget.Post -> ResourceIds.report_reason_blocking_post
        }
        ReportReason.OTHER -> ResourceIds.report_reason_other
    }
    // Throws Resources.NotFoundException if the id has no string.
    return resources.getString(id)
}

/*
 * Converts each sealed report reason subtype to the enum constant of the same name.
 */
package app.moderation.mapper

import app.report.ReportReason

/**
 * A new sealed subtype fails to compile until it is mapped here.
 */
internal fun app.report3.ReportReason.toReportReason(): ReportReason = when (this) {
    is app.report3.ReportReason.Duplicated -> ReportReason.DUPLICATED
    is app.report3.ReportReason.Error -> ReportReason.ERROR
    is app.report3.ReportReason.Inappropriate -> ReportReason.INAPPROPRIATE
    is app.report3.ReportReason.Other -> ReportReason.OTHER
    is app.report3.ReportReason.Outdated -> ReportReason.OUTDATED
    is app.report3.ReportReason.Privacy -> ReportReason.PRIVACY
}

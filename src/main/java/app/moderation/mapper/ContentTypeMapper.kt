/*
 * Maps each report target subtype onto the matching content kind, one to one, with no fallback.
 */
package app.moderation.mapper

import app.report.ContentKind

fun app.report3.ReportTarget.toContentType(): ContentKind =
    when (this) {
        is app.report3.ReportTarget.Comment -> ContentKind.COMMENT
        is app.report3.ReportTarget.Post -> ContentKind.POST
        is app.report3.ReportTarget.Content -> ContentKind.CONTENT
    }

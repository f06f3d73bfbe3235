/*
 * Actions that open the report flow for one comment id, or close it.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase

abstract class CommentReportAction : FormActionBase() {
    data class ReportTapped(val commentId: String) : CommentReportAction()
    object ReportDismissed : CommentReportAction()
}

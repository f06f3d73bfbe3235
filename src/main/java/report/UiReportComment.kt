/*
 * Pairs comment text, which may be null, with its edit watcher.
 */
package report

import android.text.TextWatcher

data class UiReportComment(
    val comment: String?,
    val commentTextWatcher: TextWatcher
)

/*
 * Wraps the editable comment field of a report item and fills it from a UiReportComment together
 * with that comment's text watcher.
 */
package report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.setTextIfChanged

class CommentViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * requireViewById throws if the inflated layout lacks this id.
     */
    private val commentField: EditText = itemView.requireViewById(ViewIds.report_comment)

    fun bindComment(uiReportComment: UiReportComment) = commentField.setTextIfChanged(
        uiReportComment.comment,
        uiReportComment.commentTextWatcher
    )

    companion object {

        fun create(parent: ViewGroup): CommentViewHolder {
            // The view is not attached here because RecyclerView attaches item views itself.
            val view = LayoutInflater.from(parent.context).inflate(AppResourceIds.item_report_comment, parent, false)
            return CommentViewHolder(view)
        }
    }
}

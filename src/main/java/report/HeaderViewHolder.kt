/*
 * Inflates a report header item and shows its title and subtitle from string resource ids held in
 * a UiReportHeader.
 */
package report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.AppResourceIds
import app.di3.ViewIds
import com.calvinor.android.widget.BaseViewHolder

class HeaderViewHolder(view: View) : BaseViewHolder(view) {

    private val titleView: TextView = itemView.requireViewById(ViewIds.report_header_title)

    private val subtitleView: TextView = itemView.requireViewById(ViewIds.report_header_subtitle)

    fun bindHeader(uiReportHeader: UiReportHeader) {
        val context = itemView.context
        // A null id sets empty text, so a recycled view does not keep text from an earlier header.
        titleView.text = uiReportHeader.resTitle?.let { context.getText(it) } ?: ""
        subtitleView.text = uiReportHeader.resSubtitle?.let { context.getText(it) } ?: ""
    }

    companion object {

        fun create(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(AppResourceIds.item_report_header, parent, false)
            return HeaderViewHolder(view)
        }
    }
}

/*
 * Binds the single comment item of a report list to a CommentViewHolder. Only the payload overload
 * does real binding; the two-argument hook is empty and is not reached from the payload path.
 */
package report

import android.view.ViewGroup
import com.calvinor.android.widget.ObservableDataAdapter

open class CommentReportAdapter : ObservableDataAdapter<CommentViewHolder>() {

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) =
        onBindComment(holder, position)

    open fun onBindComment(holder: CommentViewHolder, position: Int) {
        // NOOP
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int, payloads: MutableList<Any?>) =
        onBindComment(holder, position, payloads)

    open fun onBindComment(holder: CommentViewHolder, position: Int, payloads: List<Any?>) {
        // requireNotNull throws before data is set, and the cast fails if data holds another type.
        holder.bindComment(requireNotNull(data) as UiReportComment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CommentViewHolder.create(parent)
}

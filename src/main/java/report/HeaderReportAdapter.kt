/*
 * Binds the single header item of a report list to a HeaderViewHolder. Only the payload overload
 * does real binding; the two-argument hook is empty and is not reached from the payload path.
 */
package report

import android.view.ViewGroup
import com.calvinor.android.widget.ObservableDataAdapter

open class HeaderReportAdapter : ObservableDataAdapter<HeaderViewHolder>() {

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) =
        onBindHeader(holder, position)

    open fun onBindHeader(holder: HeaderViewHolder, position: Int) {
        // NOOP
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int, payloads: MutableList<Any?>) =
        onBindHeader(holder, position, payloads)

    open fun onBindHeader(holder: HeaderViewHolder, position: Int, payloads: List<Any?>) {
        // requireNotNull throws before data is set, and the cast fails if data holds another type.
        holder.bindHeader(requireNotNull(data) as UiReportHeader)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HeaderViewHolder.create(parent)
}

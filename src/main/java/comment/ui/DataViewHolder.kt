/*
 * Row holder that turns a ResourceOrString into text with StringResolver and shows it in one
 * TextView from the data layout.
 */
package comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di3.AppResourceIds
import app.di3.ViewIds
import app.text.ResourceOrString
import app.text.StringResolver
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable

class DataViewHolder(view: View) : BaseViewHolder(view), Bindable<ResourceOrString> {
    /**
     * Looked up once, when the holder is built; construction fails if the inflated layout has no
     * view with ViewIds.TEXT.
     */
    private val textView: TextView = view.requireViewById(ViewIds.TEXT)

    override fun bind(data: ResourceOrString) {
        val context = itemView.context
        textView.text = StringResolver.resolve(data, context)
    }

    companion object Factory {

        fun create(parent: ViewGroup): DataViewHolder {
            // attachToRoot is false: the parent only supplies layout params, and RecyclerView
            // attaches the view itself.
            val view = LayoutInflater
                .from(parent.context)
                .inflate(AppResourceIds.DATA_LAYOUT, parent, false)
            return DataViewHolder(view)

        }
    }
}

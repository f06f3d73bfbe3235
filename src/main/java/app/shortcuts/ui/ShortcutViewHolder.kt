/*
 * View holder for one shortcut row. create() inflates the item layout without attaching it,
 * leaving that to the RecyclerView. bindData() resolves a resource-or-string value to text with
 * the item view's context and shows it in the title view.
 */
package app.shortcuts.ui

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

class ShortcutViewHolder(view: View) : BaseViewHolder(view), Bindable {

    /**
     * The title view is looked up once here rather than on every bind.
     */
    private val titleView: TextView = view.findViewById(ViewIds.title)

    fun bindData(data: ResourceOrString) = itemView.run {
        titleView.text = StringResolver.resolve(data, context)
    }

    companion object {
        fun create(parent: ViewGroup): ShortcutViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.item_shortcut, parent, false)
            return ShortcutViewHolder(view)
        }
    }
}

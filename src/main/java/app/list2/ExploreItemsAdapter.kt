/*
 * Shows explore items as single TextView rows. ListAdapter diffs each submitted list by id for
 * identity and by full equality for content, onBindViewHolder takes the text that each item kind
 * carries, and every row forwards taps to one shared listener.
 */
package app.list2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.fn.Next
import com.calvinor.android.R
import x10.ListItem

/**
 * The explore tab's item rows (x10.ListItem): each row shows the item's title and reports a click
 * to the listener set last.
 */
class ExploreItemsAdapter : ListAdapter<ListItem, ExploreItemsAdapter.ItemHolder>(diffCallback) {

    /**
     * Null until set; while null, taps are ignored.
     */
    private var clickListener: Next<ListItem>? = null

    fun setClickListener(listener: Next<ListItem>?) {
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.explore_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        // Placeholder rows get an empty label.
        holder.textView.text = when (item) {
            is ListItem.NavigationNode -> item.title.value
            is ListItem.Content -> item.title.value
            is ListItem.Space -> item.title.value
            is ListItem.AppDirectory -> item.label.value
            is ListItem.Link -> item.title.value
            is ListItem.Placeholder -> ""
        }
        // The listener is read at tap time, so a later setClickListener also reaches rows already
        // bound.
        holder.itemView.setOnClickListener { clickListener?.invoke(item) }
    }

    class ItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ListItem>() {
            // The same id means the same row, so DiffUtil can move it rather than recreate it.
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
        }
    }
}

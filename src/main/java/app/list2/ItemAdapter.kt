/*
 * Feeds ListItem values into a RecyclerView, choosing one of three row layouts per item and
 * letting ItemDiff decide which rows changed when a new list is submitted. getItemViewType turns
 * an item's subtype and style into a type code, onCreateViewHolder builds the matching holder from
 * that code, and every bind hands the holder the adapter's current click listener before binding
 * the item.
 */
package app.list2

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.core.fn.Next
import app.list2.ItemViewHolder.AltImageTextViewHolder
import app.list2.ItemViewHolder.ExpandableViewHolder
import app.list2.ItemViewHolder.ImageTextViewHolder
import app.listmodel.ListItem

class ItemAdapter : ListAdapter<ListItem, ItemViewHolder>(ItemDiff.diffCallback) {

    /**
     * Shared by all holders this adapter binds, but a new value only reaches a holder when that
     * holder is next bound.
     */
    private var clickListener: Next<ListItem>? = null

    // views

    private val TYPE_EXPANDABLE = 1
    private val TYPE_IMAGE_TEXT = 2
    private val TYPE_ALT_TEXT = 3

    // lifecycle

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    private fun bindItem(
        holder: ItemViewHolder,
        position: Int
    ) {
        holder.setClickListener(clickListener)
        val item = getItem(position)
        holder.bind(item)
    }

    // payloads are ignored; the item is always bound in full
    private fun bindItemWithPayloads(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // RecyclerView passes back only codes returned by getItemViewType, so the else branch
        // fires only if a code is added there without a case here.
        val holder: ItemViewHolder = when (viewType) {
            TYPE_EXPANDABLE -> ExpandableViewHolder.Factory.create(parent)
            TYPE_IMAGE_TEXT -> ImageTextViewHolder.Factory.create(parent)
            TYPE_ALT_TEXT -> AltImageTextViewHolder.Factory.create(parent)
            else -> { throw IllegalArgumentException("Unsupported view type ($viewType)") }
        }
        return holder
    }

    fun setClickListener(listener: Next<ListItem>?) {
        this.clickListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // With no else, the when must cover every ListItem subtype. Style 1 picks the primary
        // layout and any other style the alt one: a ToggleItem with style 1 gets 1 (expandable),
        // and a BadgeItem with style 2 gets 3.
        val type: Int = when (item) {
            is ListItem.BadgeItem -> if (item.style == 1) TYPE_IMAGE_TEXT else TYPE_ALT_TEXT
            is ListItem.AlertItem -> if (item.style == 1) TYPE_IMAGE_TEXT else TYPE_ALT_TEXT
            is ListItem.StatusItem -> if (item.style == 1) TYPE_IMAGE_TEXT else TYPE_ALT_TEXT
            is ListItem.TaggedItem -> if (item.style == 1) TYPE_IMAGE_TEXT else TYPE_ALT_TEXT
            is ListItem.TextItem -> if (item.style == 1) TYPE_IMAGE_TEXT else TYPE_ALT_TEXT
            is ListItem.ToggleItem -> if (item.style == 1) TYPE_EXPANDABLE else TYPE_ALT_TEXT
        }

        return type
    }
}

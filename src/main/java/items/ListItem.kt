package items

import android.view.View
import widget.toggle.ListItemBase

/**
 * A row of [widget.toggle.ToggleSectionAdapter]: its section's title resource, its title and
 * subtitle. The id is the title's hash, as the adapter's header ids are, so a row built again with
 * the same title is the same row (the adapter's selection compares rows by equality).
 */
abstract class ListItem : ListItemBase() {
    abstract val titleRes: Int
    abstract val title: CharSequence?
    abstract val subtitle: CharSequence?

    val id: Long get() = title.hashCode().toLong()

    override fun equals(other: Any?) = other is ListItem && other.javaClass == javaClass && other.id == id

    override fun hashCode() = id.hashCode()
}

/** A row that is not a toggle; a click reaches its listener. */
abstract class HeaderItem : ListItem() {
    abstract val clickListener: HeaderClickListener?

    fun interface HeaderClickListener {
        fun onClick(view: View, item: HeaderItem)
    }
}

/** A row with a switch; a tap asks its listener for the opposite of the shown state. */
abstract class ToggleItem : ListItem() {
    abstract val listener: ToggleListener?

    fun interface ToggleListener {
        fun onToggle(view: View, item: ToggleItem, checked: Boolean)
    }
}

/*
 * Tells DiffUtil how to match ListItem rows across list submissions. Rows with the same id count
 * as the same row, equal rows need no rebind, and a changed row carries its new item as the change
 * payload.
 */
package app.list2

import androidx.recyclerview.widget.DiffUtil
import app.listmodel.ListItem

object ItemDiff {

    val diffCallback: DiffUtil.ItemCallback<ListItem> = object : DiffUtil.ItemCallback<ListItem>() {

        override fun areItemsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            return compareKeys(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            return compareContents(oldItem, newItem)
        }

        override fun getChangePayload(
            oldItem: ListItem,
            newItem: ListItem
        ): Any? {
            return pickNewItem(oldItem, newItem)
        }

        fun compareContents(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            return oldItem == newItem
        }

        fun compareKeys(
            oldItem: ListItem,
            newItem: ListItem
        ): Boolean {
            // Matching on id alone lets a row whose content changed be updated in place rather
            // than removed and reinserted.
            return oldItem.id == newItem.id
        }

        fun pickNewItem(
            oldItem: ListItem,
            newItem: ListItem
        ): ListItem {
            return newItem
        }
    }
}

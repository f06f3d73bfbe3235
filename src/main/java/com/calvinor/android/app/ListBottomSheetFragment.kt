/*
 * Shows a bottom sheet whose content is a single vertical list of option rows. The fragment holds
 * one ItemAdapter for its whole life and attaches it to each RecyclerView it creates, so the items
 * and click listener that a subclass sets survive a recreated view. Each Item resolves its label
 * at bind time, either from its own text or from a string resource. The adapter builds every row
 * as a padded TextView with the icon at its start, and passes clicks on to the listener.
 */
package com.calvinor.android.app

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics3.TrackingScreenData

/**
 * A bottom sheet that lists options, each an icon and a label; subclasses set the items and the
 * click listener on [itemAdapter] in onViewCreated.
 */
open class ListBottomSheetFragment : BaseBottomSheetDialogFragment() {

    /**
     * No screen data by default; a subclass overrides it with its own TrackingScreenData.
     */
    open val screenName: TrackingScreenData? = null

    /**
     * Created with the fragment rather than with its view, so items set before or after
     * onCreateView land in the same adapter.
     */
    val itemAdapter = ItemAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = itemAdapter
        }

    open fun dismissSheet() {
        dismiss()
    }

    /**
     * One option: its id, icon and label (a string resource or a resolved text), and the colour
     * that tints the icon when it has one.
     */
    class Item private constructor(
        @IdRes val id: Int,
        @DrawableRes val iconId: Int?,
        @StringRes val titleResId: Int,
        val shouldTintIcon: Boolean?,
        @ColorRes val tintColor: Int?,
        private val label: String? = null,
        val description: String? = null,
    ) {
        /**
         * A text given at creation wins; otherwise the string resource is read in the given
         * context. Items from createStringItem always carry a text, so their resource id of 0 is
         * never read.
         */
        fun getLabel(context: Context): String = label ?: context.getString(titleResId)

        companion object {
            // create and createResourceItem build the same resource-labelled item. With
            // JvmOverloads, Java callers may leave out tintColor, which then stays null so the row
            // shows no tint.
            @JvmStatic
            @JvmOverloads
            fun create(
                @IdRes id: Int,
                @DrawableRes icon: Int?,
                @StringRes label: Int,
                shouldTintIcon: Boolean?,
                @ColorRes tintColor: Int? = null,
            ) = Item(id, icon, label, shouldTintIcon, tintColor)

            @JvmStatic
            @JvmOverloads
            fun createResourceItem(
                @IdRes id: Int,
                @DrawableRes iconId: Int?,
                @StringRes titleResId: Int,
                shouldTintIcon: Boolean?,
                @ColorRes tintColor: Int? = null,
            ) = Item(id, iconId, titleResId, shouldTintIcon, tintColor)

            /** An item whose label is a text already resolved (a label with arguments), and its description. */
            @JvmStatic
            fun createStringItem(
                @IdRes id: Int,
                @DrawableRes icon: Int?,
                label: String,
                description: String?,
            ) = Item(id, icon, 0, null, null, label, description)
        }
    }

    /**
     * Shows the items as rows; null items are left out.
     */
    class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        /**
         * Receives the clicked row view, whose id is the item's id, and the item bound to that
         * row.
         */
        interface OnItemClickListener {
            fun onClick(view: View, item: Item?)
        }

        var items: List<Item> = emptyList()
            /**
             * Every assignment redraws the whole list. The JVM name replaceItems keeps this setter
             * apart from setItems, since both would otherwise erase to a method taking a List.
             */
            @JvmName("replaceItems") set(value) {
                field = value
                notifyDataSetChanged()
            }

        var itemClickListener: OnItemClickListener? = null

        /** The same listener, under the name some sheets set it by. */
        var clickListener: OnItemClickListener?
            get() = itemClickListener
            /**
             * Named replaceClickListener on the JVM for the same reason, so it does not clash with
             * setClickListener.
             */
            @JvmName("replaceClickListener") set(value) {
                itemClickListener = value
            }

        fun setClickListener(listener: OnItemClickListener?) {
            itemClickListener = listener
        }

        fun setItems(newItems: List<Item?>) {
            // Example: [a, null, b] shows two rows, a then b.
            items = newItems.filterNotNull()
        }

        fun submitItems(newItems: List<Item?>) = setItems(newItems)

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val context = parent.context
            // Sixteen density-independent pixels, truncated to whole pixels; at density 2.625 this
            // is 42. The value pads every side of the row and also sets the gap between icon and
            // label.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val row = TextView(context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = padding
                setPadding(padding, padding, padding, padding)
            }
            return ItemViewHolder(row)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView as TextView
            val context = row.context
            // The row takes the item's id, so a listener can tell the options apart by view.id.
            row.id = item.id
            row.text = item.getLabel(context)
            // A null iconId gives a null drawable, which clears any start icon that a recycled row
            // still shows.
            val icon = item.iconId?.let { AppCompatResources.getDrawable(context, it) }
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            // In the same way, a null tintColor clears a previous tint; otherwise the colour
            // resource tints the icon in every state.
            TextViewCompat.setCompoundDrawableTintList(
                row,
                item.tintColor?.let { ColorStateList.valueOf(ContextCompat.getColor(context, it)) },
            )
            // The listener is read when the click happens, so one set after binding still receives
            // it; the item passed is the one bound to this row.
            row.setOnClickListener { itemClickListener?.onClick(it, item) }
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}

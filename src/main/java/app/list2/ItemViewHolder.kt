/*
 * Binds one ListItem into a row view and reports taps on it. Three holder kinds share click
 * handling in the sealed base and differ in layout and in which parts of an item they show. Each
 * kind is built by its companion Factory, and its view lookups run once at construction.
 * Subclasses call super.bind first, so the row's click handler is replaced with one that captures
 * the item just bound, while the listener itself is read only when a tap happens.
 */
package app.list2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import drawables.DrawableLoader
import app.core.fn.Next
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds
import app.listmodel.ListItem
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ExpandableIndicator
import com.calvinor.android.widget.TextViewUtils

sealed class ItemViewHolder(view: View): BaseViewHolder(view), Bindable<ListItem> {

    /**
     * Set by the adapter before each bind; null means taps on the row do nothing.
     */
    private var clickListener: Next<ListItem>? = null

    fun setClickListener(listener: Next<ListItem>?) {
        this.clickListener = listener
    }

    private fun dispatchClick(holder: ItemViewHolder, data: ListItem, view: View) {
        holder.clickListener?.invoke(data)
    }

    override fun bind(data: ListItem) {
        // Replacing the handler on every bind stops a recycled view from reporting the item it
        // showed before.
        itemView.setOnClickListener { v -> dispatchClick(this, data, v) }
    }

    class ImageTextViewHolder(view: View): ItemViewHolder(view) {

        // views

        private val titleView = itemView.requireViewById<TextView>(ViewIds.item_title)
        /**
         * requireViewById throws if the inflated layout lacks the id, so a mismatched layout fails
         * when the holder is created rather than during bind.
         */
        private val subtitleView = itemView.requireViewById<TextView>(ViewIds.item_subtitle)
        private val iconView = itemView.requireViewById<ImageView>(ViewIds.item_icon)
        private val extraView = itemView.requireViewById<ImageView>(ViewIds.item_end_icon)

        // lifecycle

        override fun bind(data: ListItem) {
            super.bind(data)

            bindIcon(iconView, data)

            // text

            titleView.text = data.title.getText()

            // Only a TextItem supplies subtitle text; every other subtype passes null.
            val text = if (data is ListItem.TextItem) data.text else null
            TextViewUtils.setOptionalText(subtitleView, text)

            // extra

            val visibility = when (data) {
                is ListItem.TaggedItem -> View.VISIBLE
                is ListItem.ToggleItem -> View.VISIBLE
                else -> HIDDEN_VISIBILITY
            }

            // The trailing icon shows only for TaggedItem and ToggleItem rows.
            extraView.visibility = visibility
        }

        /**
         * Each branch sets visibility as well as the drawable because the view may be recycled
         * from a row whose icon was hidden. For example, a ToggleItem row that is reused for a
         * StatusItem must turn its icon back on.
         */
        private fun bindIcon(view: ImageView, data: ListItem) {
            if (data is ListItem.StatusItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_status))
            }
            else if (data is ListItem.BadgeItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_badge))
            }
            else if (data is ListItem.AlertItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_alert))
            }
            else if (data is ListItem.TaggedItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_tagged))
            }
            else if (data is ListItem.TextItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_text))
            }
            else if (data is ListItem.ToggleItem) {
                view.visibility = HIDDEN_VISIBILITY
            }
        }

        companion object Factory {
            /**
             * GONE rather than INVISIBLE, so hidden icons free their space in the row layout.
             */
            private const val HIDDEN_VISIBILITY = View.GONE

            fun create(parent: ViewGroup): ImageTextViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // Passing parent with attachToRoot false resolves the layout's params against the
                // RecyclerView while leaving attachment to it.
                val view = inflater.inflate(AppResourceIds.item_image_text, parent, false)
                return ImageTextViewHolder(view)
            }
        }

    }

    /**
     * Binds the same way as ImageTextViewHolder but against the alt layout's ids. The only
     * difference in output is the AlertItem icon, which uses ic_item_alert_alt.
     */
    class AltImageTextViewHolder(view: View): ItemViewHolder(view) {

        // views

        private val titleView = itemView.requireViewById<TextView>(ViewIds.item_alt_title)
        private val subtitleView = itemView.requireViewById<TextView>(ViewIds.item_alt_subtitle)
        private val iconView = itemView.requireViewById<ImageView>(ViewIds.item_alt_icon)
        private val extraView = itemView.requireViewById<ImageView>(ViewIds.item_alt_end_icon)

        // lifecycle

        override fun bind(data: ListItem) {
            super.bind(data)

            bindIcon(iconView, data)

            // text

            titleView.text = data.title.getText()

            val text = if (data is ListItem.TextItem) data.text else null
            TextViewUtils.setOptionalText(subtitleView, text)

            // extra

            val visibility = when (data) {
                is ListItem.TaggedItem -> View.VISIBLE
                is ListItem.ToggleItem -> View.VISIBLE
                else -> HIDDEN_VISIBILITY
            }

            extraView.visibility = visibility
        }

        private fun bindIcon(view: ImageView, data: ListItem) {
            if (data is ListItem.StatusItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_status))
            }
            else if (data is ListItem.BadgeItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_badge))
            }
            else if (data is ListItem.AlertItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_alert_alt))
            }
            else if (data is ListItem.TaggedItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_tagged))
            }
            else if (data is ListItem.TextItem) {
                view.visibility = View.VISIBLE
                view.setImageDrawable(DrawableLoader.getDrawable(view.context, DrawableIds.ic_item_text))
            }
            else if (data is ListItem.ToggleItem) {
                view.visibility = HIDDEN_VISIBILITY
            }
        }

        companion object Factory {
            private const val HIDDEN_VISIBILITY = View.GONE

            fun create(parent: ViewGroup): AltImageTextViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(AppResourceIds.item_alt_image_text, parent, false)
                return AltImageTextViewHolder(view)
            }
        }
    }

    /**
     * Shows only a title and an ExpandableIndicator; the adapter routes only style-1 ToggleItem
     * rows here.
     */
    class ExpandableViewHolder(view: View): ItemViewHolder(view) {

        // views

        private val titleView = itemView.requireViewById<TextView>(ViewIds.item_title)
        /**
         * Looked up under the same end-icon id the image-text layout uses, but typed as
         * ExpandableIndicator in this holder's own layout.
         */
        private val arrowView = itemView.requireViewById<ExpandableIndicator>(ViewIds.item_end_icon)

        // lifecycle

        override fun bind(data: ListItem) {
            super.bind(data)

            titleView.text = data.title.getText()

            if (data is ListItem.ToggleItem) {
                // The indicator mirrors checked on every bind, so a recycled row never keeps the
                // previous item's arrow direction.
                arrowView.isPointingUp = data.checked
            }
            else {
                arrowView.visibility = HIDDEN_VISIBILITY
            }
        }

        companion object Factory {
            private const val HIDDEN_VISIBILITY = View.GONE

            fun create(parent: ViewGroup): ExpandableViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(AppResourceIds.item_expandable, parent, false)
                return ExpandableViewHolder(view)
            }
        }
    }
}

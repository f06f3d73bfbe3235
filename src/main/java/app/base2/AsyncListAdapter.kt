/*
 * Shows a list of AsyncListItem rows, each with a label, an optional subtitle and an optional
 * icon. Assigning the items property triggers a full rebind through ItemsObservableProperty. Each
 * row's stable id comes from its item's id. A click travels from the row view through the holder's
 * clickListener to the adapter's internalClickListener. That listener reads itemClickListener at
 * click time, so the listener can be set or replaced after rows already exist.
 */
package app.base2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setTextOrHide
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * [RecyclerView.Adapter] pro instrumentis [AsyncListItem].
 */
class AsyncListAdapter : RecyclerView.Adapter<AsyncListAdapter.AsyncListItemViewHolder>() {

    /** Listamentum instrumenta quod monstratur in cybernetis index. */
    var items: List<AsyncListItem> by ItemsObservableProperty(emptyList(), this)

    init {
        // With stable ids, getItemId must give each item a distinct id. Items with the same id can
        // confuse RecyclerView's reuse and animations.
        setHasStableIds(true)
    }

    /* Auditor qui vocatur cum instrumentum tangitur. */
    var itemClickListener: OnItemClickListener? = null

    override fun getItemCount() = items.size

    /**
     * The item's Int id is widened to Long; it is not converted in any other way.
     */
    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AsyncListItemViewHolder {
        // Each holder gets the shared forwarding listener rather than itemClickListener itself.
        // This way a later change to itemClickListener also reaches holders that were already
        // created.
        return AsyncListItemViewHolder.create(parent).apply {
            clickListener = internalClickListener
        }
    }

    override fun onBindViewHolder(holder: AsyncListItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Adaptatorem de omni mutatione [items] certiorem facit.
     */
    private class ItemsObservableProperty(
        initialValue: List<AsyncListItem>,
        private val adapter: AsyncListAdapter
    ) : ObservableProperty<List<AsyncListItem>>(initialValue) {

        /**
         * This runs on every assignment, even when the same list is assigned again. Nothing is
         * diffed; every visible row is rebound.
         */
        override fun afterChange(property: KProperty<*>, oldValue: List<AsyncListItem>, newValue: List<AsyncListItem>) {
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Eventa instrumentorum ad [itemClickListener] transmittit.
     */
    private val internalClickListener = object : AsyncListItemViewHolder.OnItemViewClickListener {
        // If no itemClickListener is set, the click is silently dropped.
        override fun onItemClick(view: View, item: AsyncListItem) {
            itemClickListener?.onItemClick(view, item)
        }
    }

    /**
     * Auditor pro instrumento tacto.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, item: AsyncListItem)
    }

    /**
     * Ratio instrumenti indicis repraesentativa.
     *
     * @param itemView View pro usu in indicio.
     * @see AsyncListAdapter
     */
    class AsyncListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<AsyncListItem> {
        /** Instrumentum quod in asynclistamenti monstratur. */
        lateinit var item: AsyncListItem

        var clickListener: OnItemViewClickListener? = null

        /**
         * The three views are looked up once, when the holder is built. requireViewById throws if
         * the inflated layout lacks any of the ids.
         */
        private val titleView: TextView = itemView.requireViewById(R.id.async_list_item_label)

        private val subtitleView: TextView = itemView.requireViewById(R.id.async_list_item_subtitle)

        private val iconView: ImageView = itemView.requireViewById(R.id.async_list_item_icon)

        /**
         * The lambda passes this holder, so the click reports whichever item was bound most
         * recently.
         */
        private val onClickListener = View.OnClickListener { view ->
            onItemViewClicked(this, view)
        }

        init {
            itemView.setOnClickListener(onClickListener)
        }

        override fun bind(item: AsyncListItem) {
            // The item is stored before the views are filled, so a click after bind reports this
            // item.
            this.item = item

            val context = titleView.context
            titleView.text = item.getLabel(context)
            subtitleView.setTextOrHide(item.getSubtitle(context))
            iconView.setImageDrawable(item.loadIcon(context))
        }

        /**
         * Auditor pro instrumento tacto in [AsyncListItemViewHolder].
         */
        interface OnItemViewClickListener {
            /**
             * Vocatus cum [view] tangitur, quae [AsyncListItem] repraesentat.
             */
            fun onItemClick(view: View, item: AsyncListItem)
        }

        /**
         * The companion builds holders and routes clicks. The click helper takes the holder as a
         * parameter, so it keeps no per-row state of its own.
         */
        companion object {
            /**
             * Novum [AsyncListItemViewHolder] ex [parent] creat.
             */
            fun create(parent: ViewGroup): AsyncListItemViewHolder {
                val context = parent.context
                // The layout is inflated with attachToRoot false because RecyclerView attaches the
                // row itself.
                return AsyncListItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.async_list_item, parent, false)
                )
            }

            /**
             * [OnItemViewClickListener] certiorem facit, si unum est inscriptum.
             */
            private fun onItemViewClicked(holder: AsyncListItemViewHolder, view: View) {
                // Reads clickListener at click time, so a holder whose listener is still null
                // ignores clicks.
                holder.clickListener?.onItemClick(view, holder.item)
            }
        }
    }
}

/*
 * Feeds a paged list of social dashboard items to a RecyclerView and adds two optional rows: a
 * welcome banner at position 0 and a load-state footer after the last page item. hasWelcomeBanner
 * and loadState decide whether those rows exist. getItemCount, getItemViewType and getItem all
 * shift positions by them, so the three must stay in step. Each view type gets its own holder.
 * Holder clicks pass through private bridge objects to the one outer Listener set by setListener.
 */
package dashboard

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedListAdapter
import com.calvinor.android.widget.LoadStateViewHolder
import kotlin.properties.Delegates
import app.helpers.LanguageProvider
import app.di3.ViewIds
import coil.ImageLoader
import app.share.SocialDashboardItem
import app.customer.SocialNetworkSetting
import app.feed2.ParseResult

class DashboardAdapter(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val socialNetworksAvailable: List<SocialNetworkSetting>
) : PagedListAdapter<SocialDashboardItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var loadState: ParseResult? = null
    /**
     * Turning the flag on or off notifies an insertion or removal at index 0 by itself. Setting
     * the same value again sends no notification.
     */
    var hasWelcomeBanner: Boolean by Delegates.observable(
        initialValue = false
    ) { _, oldValue: Boolean, newValue: Boolean ->
        if (newValue && !oldValue) {
            notifyItemInserted(0)
        } else if (oldValue && !newValue) {
            notifyItemRemoved(0)
        }
    }
    private var listener: Listener? = null

    /**
     * The bridges are shared by every holder this adapter creates and read listener at click time,
     * so a later setListener call takes effect without rebinding.
     */
    private val dashboardItemListener = object : DashboardItemViewHolder.ItemListener {
        override fun onActionClick(view: View, dashboardItem: SocialDashboardItem) {
            listener?.onDashboardItemClick(view, dashboardItem)
        }

        override fun onItemClick(view: View, dashboardItem: SocialDashboardItem) {
            listener?.onDashboardItemLongClick(view, dashboardItem)
        }

        override fun onImageClick(view: View, dashboardItem: SocialDashboardItem, imageUrl: String) {
            listener?.onImageClick(view, dashboardItem, imageUrl)
        }
    }

    private val footerClickListener = object : LoadStateViewHolder.ItemClickListener {
        override fun onClick(view: View) {
            listener?.onWelcomeBannerDismiss(view)
        }
    }

    private val imageClickListener = object : ActionViewHolder.ClickListener {
        override fun onClick(view: View) {
            listener?.onWelcomeBannerClick(view)
        }
    }

    /**
     * Returns true if there is a loading state item.
     * @return true if there is a footer item.
     */
    private fun hasLoadStateItem(): Boolean {
        // A null state or Empty shows no footer row, so nothing to show adds nothing to the
        // count.
        return loadState != null && loadState != ParseResult.Empty
    }

    /**
     * The type is recomputed from the position, so each cast holds only while this method,
     * getItemViewType and onCreateViewHolder agree on the three ids. requireNotNull throws if an
     * item row maps to a page slot that is still a null placeholder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ViewIds.dashboard_welcome_banner -> (holder as ActionViewHolder).bind(hasWelcomeBanner)
            ViewIds.dashboard_item -> (holder as DashboardItemViewHolder).bind(requireNotNull(getItem(position)))
            ViewIds.dashboard_load_state -> (holder as LoadStateViewHolder).bind(loadState)
        }
    }

    /**
     * Holders are wired once here, not on every bind. Item holders get their dependencies through
     * setup, which must run before their first bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewIds.dashboard_welcome_banner -> ActionViewHolder.create(parent).apply {
                setListener(imageClickListener)
            }
            ViewIds.dashboard_item -> DashboardItemViewHolder.create(parent).apply {
                setup(
                    languageProvider,
                    imageLoader,
                    socialNetworksAvailable
                )
                setListener(dashboardItemListener)
            }
            ViewIds.dashboard_load_state -> LoadStateViewHolder.create(parent).apply {
                setClickListener(footerClickListener)
            }
            else -> throw IllegalArgumentException("ViewType $viewType is not handled here")
        }
    }

    /**
     * Maps an adapter position to a page index. Example: with the banner, 5 page items and a
     * footer, itemCount is 7. Position 0 gives null, positions 1 to 5 read page indices 0 to 4,
     * and position 6 gives null.
     */
    override fun getItem(position: Int): SocialDashboardItem? {
        // if welcome banner is displayed and we use the position 0 (View action) so we have no item.
        if (hasWelcomeBanner && position == 0) return null
        // Last position is the load state item, so we return null, we do not have an item.
        if (hasLoadStateItem() && position == itemCount - 1) return null
        // in other case we return the real item.
        return super.getItem(position - if (hasWelcomeBanner) 1 else 0)
    }

    fun getListener() = listener

    /**
     * Compares footer presence before and after the change to choose one notification. The footer
     * row is inserted or removed when presence flips. When the footer stays but its state differs,
     * the last row is redrawn in place.
     */
    fun setLoadState(loadState: ParseResult?) {
        val previousLoadState = this.loadState
        val hadLoadingItem = hasLoadStateItem()
        this.loadState = loadState
        val hasLoadingItem = hasLoadStateItem()
        if (hadLoadingItem != hasLoadingItem) {
            if (hadLoadingItem) {
                // The footer sits after all page items, so its index is the page size. This index
                // also counts the banner row when it is shown.
                notifyItemRemoved(super.getItemCount() + if (hasWelcomeBanner) 1 else 0)
            } else {
                notifyItemInserted(super.getItemCount() + if (hasWelcomeBanner) 1 else 0)
            }
        } else if (hasLoadingItem && previousLoadState != loadState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * With no page items the count is 0, so an empty list shows neither the banner nor the footer,
     * even when their flags are set.
     */
    override fun getItemCount(): Int {
        return if (super.getItemCount() == 0) {
            0
        } else {
            super.getItemCount() +
                (if (hasLoadStateItem()) 1 else 0) +
                (if (hasWelcomeBanner) 1 else 0)
        }
    }

    /**
     * Rows with an item use the item's hashCode as their id. Banner and footer rows both fall back
     * to 1. RecyclerView reads these ids only when stable ids are turned on.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return item?.hashCode()?.toLong() ?: 1
    }

    /**
     * Any position not taken by the banner or the footer is a page item.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && hasWelcomeBanner -> ViewIds.dashboard_welcome_banner
            hasLoadStateItem() && position == itemCount - 1 -> ViewIds.dashboard_load_state
            else -> ViewIds.dashboard_item
        }
    }

    interface Listener {
        fun onDashboardItemClick(view: View, enabledDashboardItem: SocialDashboardItem)
        fun onDashboardItemLongClick(view: View, enabledDashboardItem: SocialDashboardItem)
        fun onImageClick(view: View, dashboardItem: SocialDashboardItem, imageUrl: String)
        fun onWelcomeBannerDismiss(view: View)
        fun onWelcomeBannerClick(view: View)
    }

    companion object {
        /**
         * Two items count as the same entry when their shareableContent is equal, and as unchanged
         * when the whole item is equal. A null payload makes any change rebind the full row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SocialDashboardItem>() {
            override fun areItemsTheSame(
                oldItem: SocialDashboardItem,
                newItem: SocialDashboardItem
            ): Boolean {
                return oldItem.shareableContent == newItem.shareableContent
            }

            override fun areContentsTheSame(
                oldItem: SocialDashboardItem,
                newItem: SocialDashboardItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(
                oldItem: SocialDashboardItem,
                newItem: SocialDashboardItem
            ): Any? {
                return null
            }
        }
    }
}

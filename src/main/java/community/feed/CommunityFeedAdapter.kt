/*
 * Shows a list of Community items in a RecyclerView, inflating one of two row layouts according to
 * the display mode fixed at construction. Reassigning items triggers a full rebind through the
 * observing delegate. Each holder's clicks are relayed to onCommunityClickListener.
 */
package community.feed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.community.Community
import app.helpers.LanguageProvider
import coil.ImageLoader
import com.calvinor.android.AppContainer
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CommunityFeedAdapter(
    context: Context,
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val mode: DisplayMode
) : RecyclerView.Adapter<CommunityViewHolder>() {
    /**
     * Read once at construction and null when themeConfig is absent; the same drawable is then
     * handed to every holder this adapter creates.
     */
    private val placeholder = AppContainer.from(context).themeConfig?.defaultPlaceholder
    /**
     * Only reassignment of the whole list is observed, so a new list must be assigned for the rows
     * to refresh.
     */
    var items by ItemsObserver(emptyList<Community>())

    // region Public API

    var onCommunityClickListener: ((Community) -> Unit)? = null

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until items.size.
     */
    fun getCommunity(position: Int): Community {
        return items[position]
    }

    // endregion

    // region RecycleView.Adapter

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommunityViewHolder {
        val layout = when (mode) {
            DisplayMode.COLLAPSED -> R.layout.item_community_collapsed
            DisplayMode.EXPANDED -> R.layout.item_community_expanded
        }

        val holder = CommunityViewHolder.create(parent, languageProvider, imageLoader, layout, placeholder, mode)
        // The listener field is read at click time rather than captured here, so assigning
        // onCommunityClickListener after holders exist still takes effect.
        holder.onClickListener = { onCommunityClickListener?.invoke(it) }

        return holder
    }

    override fun onBindViewHolder(holder: CommunityViewHolder, position: Int) {
        holder.bind(getCommunity(position))
    }

    // endregion

    // region Data Binding

    private inner class ItemsObserver(default: List<Community>) : ObservableProperty<List<Community>>(default) {
        override fun afterChange(property: KProperty<*>, oldValue: List<Community>, newValue: List<Community>) {
            // Comparison is structural, so replacing [a, b] with a fresh list holding the same [a,
            // b] causes no rebind at all.
            if (oldValue != newValue) {
                notifyDataSetChanged()
            }
        }
    }

    enum class DisplayMode {
        COLLAPSED,
        EXPANDED
    }

    // endregion
}

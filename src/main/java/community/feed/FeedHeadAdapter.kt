/*
 * Presents a single header row holding a nested list of expanded community cards and a 'more'
 * button, either as a RecyclerView item or inside Compose through AndroidView. One
 * CommunityFeedAdapter owned here feeds every header view created by either path, so
 * setCommunities updates all of them. Community clicks and 'more' presses are relayed to
 * callbacks.
 */
package community.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.RecyclerView
import app.community.Community
import app.helpers.LanguageProvider
import coil.ImageLoader

class FeedHeadAdapter(
    context: Context,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader
) : RecyclerView.Adapter<MoreViewHolder>() {

    // region Init

    private val adapter = CommunityFeedAdapter(context, languageProvider, imageLoader, CommunityFeedAdapter.DisplayMode.EXPANDED)

    init {
        // Wired once here, so clicks from the nested list reach callbacks even if callbacks is
        // assigned later.
        adapter.onCommunityClickListener = { onCommunityClicked(it) }
    }

    // endregion

    // region Public API

    var callbacks: Listener? = null

    fun setCommunities(value: List<Community>) {
        adapter.items = value
    }

    // endregion

    // region RecycleView.Adapter

    override fun getItemCount(): Int {
        // There is always exactly one header row; its content comes from the nested adapter, which
        // is why onBindViewHolder binds nothing.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreViewHolder {
        val vh = MoreViewHolder.createInParent(parent, adapter) { onMoreClicked() }

        return vh
    }

    override fun onBindViewHolder(holder: MoreViewHolder, position: Int) {
    }

    // endregion

    // region Private

    @Composable
    fun ComposableItem() {
        AndroidView(
            createFeedItem(LocalContext.current)
        )
    }

    /**
     * Returns the factory lambda that AndroidView calls to build its view.
     */
    private fun createFeedItem(context: Context): (Context) -> View {
        return {
            val feedHeadItem = MoreViewHolder.createWithContext(context, adapter) { onLoadMore() }.itemView
            // A view inflated without a parent carries no layout params, so full width and wrapped
            // height are set here.
            feedHeadItem.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            feedHeadItem
        }
    }

    private fun onLoadMore() {
        callbacks?.onLoadMore()
    }


    // region Callbacks

    private fun onMoreClicked() {
        callbacks?.onLoadMore()
    }

    private fun onCommunityClicked(community: Community) {
        callbacks?.onCommunityClicked(community)
    }

    // endregion

    // endregion

    // region Listener

    interface Listener {
        /**
         * Called by the 'more' button from both creation paths.
         */
        fun onLoadMore()
        fun onCommunityClicked(community: Community)
    }

    // endregion
}

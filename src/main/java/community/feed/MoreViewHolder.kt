/*
 * Holds the feed head view: a nested RecyclerView of communities and a 'more' button whose press
 * invokes moreListener. Construction attaches the given adapter and adds item spacing. The two
 * factories differ only in whether a parent is supplied at inflation.
 */
package community.feed

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.calvinor.android.widget.BaseViewHolder

class MoreViewHolder private constructor(
    view: View,
    adapter: CommunityFeedAdapter,
    moreListener: () -> Unit
) : BaseViewHolder(view) {
    /**
     * Both ids must exist in item_feed_head, otherwise the !! throws during construction.
     */
    private val recyclerView: RecyclerView = view.findViewById(R.id.community_list)!!
    private val moreButton: View = view.findViewById(R.id.more_button)!!
    val startSpacing = view.context.resources.getDimensionPixelSize(R.dimen.feed_head_start_spacing)
    val endSpacing = view.context.resources.getDimensionPixelSize(R.dimen.feed_head_end_spacing)

    // region Init

    init {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With three items, position 0 gets startSpacing on the left and endSpacing on the
            // right, position 1 gets endSpacing on the right, and position 2 gets startSpacing on
            // the right. A single item only ever takes the first branch.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // May be NO_POSITION (-1) for a view being removed; such a view falls through to
                // the later branches.
                val adapterPosition = parent.getChildAdapterPosition(view)
                if (adapterPosition == 0) {
                    outRect.right = endSpacing
                    outRect.left = startSpacing
                } else if (adapterPosition == requireNotNull(parent.adapter).itemCount - 1) {
                    outRect.right = startSpacing
                } else {
                    outRect.right = endSpacing
                }
            }
        })
        moreButton.setOnClickListener { moreListener() }
    }

    // endregion

    // region Factory

    companion object MoreViewHolderFactory {
        fun createWithContext(
            context: Context,
            adapter: CommunityFeedAdapter,
            moreListener: () -> Unit
        ): MoreViewHolder {
            // With a null root the layout's own layout params are dropped, so the caller must set
            // them, as FeedHeadAdapter does.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_feed_head, null, false)
            return MoreViewHolder(view, adapter, moreListener)
        }

        fun createInParent(
            parent: ViewGroup,
            adapter: CommunityFeedAdapter,
            moreListener: () -> Unit
        ): MoreViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_feed_head, parent, false)
            return MoreViewHolder(view, adapter, moreListener)
        }
    }

    // endregion
}

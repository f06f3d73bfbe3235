package com.calvinor.android.features.community.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.EndlessScrollListener

/**
 * Asks the community list for its next page once the list is scrolled near its end.
 */
internal class CommunityListScrollListener(
    layoutManager: LinearLayoutManager,
    private val fragment: CommunityListFragment,
) : EndlessScrollListener(layoutManager) {

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        fragment.onLoadMoreRequested()
    }
}

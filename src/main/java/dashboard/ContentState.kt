package dashboard

import androidx.paging.PagedList
import app.feed.EmptyMessage
import app.share.SocialDashboardItem
import app.util3.ErrorMessage

/**
 * What the social dashboard shows: the paged items, the first page's and the next page's errors,
 * the loading flags, the empty message and the welcome banner.
 */
data class ContentState(
    val items: PagedList<SocialDashboardItem>? = null,
    val error: ErrorMessage? = null,
    val loadMoreError: ErrorMessage? = null,
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val emptyMessage: EmptyMessage? = null,
    val showBanner: Boolean? = null,
) {
    val isEmpty: Boolean get() = items.isNullOrEmpty()
}

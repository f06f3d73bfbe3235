package app.blocklist

import app.content13.ContentItem
import app.data.Repository
import kotlinx.coroutines.flow.Flow

/**
 * The personal feed's local store: the items of the feed in their order, emptied by [refresh] when
 * the first page is loaded again, and extended by [bindItems] with each page that is loaded.
 */
interface FeedView : Repository {
    val state: Flow<List<ContentItem>>

    fun refresh()

    fun bindItems(items: List<ContentItem>)
}

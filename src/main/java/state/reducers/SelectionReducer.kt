/*
 * On FeedItemsLoaded, stores the new list as blockListLatest and decides what blockListSnapshot
 * shows. It counts newPublicationsCount as the number of items placed ahead of the first item
 * currently shown.
 */
package state.reducers

import app.content13.ContentItem
import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedItemsLoaded

object SelectionReducer {

  val reducer: Reducer<FeedState, FeedAction> = Reducer<FeedState, FeedAction> { state, action -> reduce(state, action) }

  private fun reduce(state: FeedState, action: FeedAction): FeedState {
    return when (action) {
      is FeedItemsLoaded -> {

        val isEmptyNewPublicationsCount = state.newPublicationsCount <= 0
        val newListItems = action.items
        val currentItems = state.blockListSnapshot.orEmpty()
        var isInvalidate = false
        val finalItems = if (state.invalidate) {
          isInvalidate = true
          0
        } else {
          // Example: shown ids [a,b] and new ids [x,y,a,b] give 2. If a is missing, indexOf gives
          // -1, which is treated as invalidate with a count of 0.
          val index = indexOfFirstNew(currentItems, newListItems)
          if (index <= 0) {
            // Index 0 also covers an empty snapshot or identical ids.
            isInvalidate = true
          }
          index.coerceAtLeast(0)
        }

        // With pending new items, the shown items are swapped for their newer versions by id.
        // Otherwise an invalidate shows the new list, and anything else keeps the snapshot.
        val finalList =
          if (!isEmptyNewPublicationsCount) mergeItems(currentItems, newListItems)
          else if (isInvalidate) newListItems
          else currentItems

        state.copy(
          blockListSnapshot = finalList,
          blockListLatest = newListItems,
          newPublicationsCount = finalItems
        )
      }
      else -> state
    }
  }

  /**
   * Keeps only the order and membership of the current list, and items absent from the new list
   * stay as they were.
   */
  private fun mergeItems(currentItems: List<ContentItem>, newListItems: List<ContentItem>?) =
    currentItems.map { d ->
      newListItems.orEmpty().find { it.id == d.id }?:d
    }

  // Position of the first current item among the new items; 0 when nothing is shown yet or the ids are unchanged.
  private fun indexOfFirstNew(current: List<ContentItem>, newItems: List<ContentItem>): Int {
    val (actualItems, newListItems) = current.map { it.id } to newItems.map { it.id }
    val newIndex = if (actualItems.isEmpty()) 0 else {
      if (newListItems == actualItems) 0
      else newListItems.indexOf(actualItems.first())
    }
    return newIndex
  }
}

package app.reducers

import app.action.Action
import app.action.SolroBexState
import app.action.SendStatus
import app.action.FeedAction
import app.action.OnItemsTrackingStatusChange
import app.core.fn.Reducer

/**
 * Keys of itemsViewedByUserStatus are blocks, while incoming visible ids are content ids, so
 * matching goes through the block's id.
 */
val statusReducer: Reducer<SolroBexState, FeedAction> = { state, action ->
    when (action) {
        // Newly visible items that are not tracked yet start as pending
        is Action.OnVisibleItemListChange -> {
            val alreadyExistingItems = state.itemsViewedByUserStatus.keys
            val newVisibleItemIds =
                action.visibleItemIdList.filter { it !in alreadyExistingItems.map { item -> item.id } }
            // Ids with no matching block in blockList are dropped; if none remain, the original
            // state is returned as is.
            newVisibleItemIds.mapNotNull { itemId ->
                state.blockList.find { it.id == itemId }
            }.takeIf { it.isNotEmpty() }?.run {
                val block = state.itemsViewedByUserStatus.plus(map { it to SendStatus.PENDING })
                state.copy(itemsViewedByUserStatus = block)
            } ?: state
        }
        is OnItemsTrackingStatusChange -> {
            // Status overwrites any existing entry for the same block, since plus replaces values
            // for keys already present.
            val block = state.itemsViewedByUserStatus.plus(action.items.map { it to action.blockStatus })
            state.copy(itemsViewedByUserStatus = block)
        }
        else -> state
    }
}

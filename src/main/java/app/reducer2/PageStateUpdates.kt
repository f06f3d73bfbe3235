/*
 * Replaces the BlockListState of one tab with the result of a caller-supplied transform; a null
 * tab leaves the state unchanged.
 */
package app.reducer2

import app.community.FeedTab
import app.events.BlockListState
import app.events.SpaceDetailsState
import app.events.map

fun SpaceDetailsState.updatePage(tab: FeedTab?, copy: (BlockListState) -> BlockListState): SpaceDetailsState {
    return tab?.let {
        blockListStates[tab].map().let { blockListState ->
            val updatedBlockList = copy(blockListState)
            val updatedStates = blockListStates.toMutableMap().apply {
                put(tab, updatedBlockList)
            }
            // The parameter named copy hides the data-class copy, hence the explicit this.copy
            // here.
            this.copy(
                blockListStates = updatedStates,
            )
        }
    } ?: this
}

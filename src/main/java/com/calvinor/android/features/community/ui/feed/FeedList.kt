package com.calvinor.android.features.community.ui.feed

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.content13.ContentItem
import app.feed.items.skeleton
import app.feed4.ScreenState
import app.reaction.Reaction
import app.store3.SimpleLoadingState
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem

/**
 * The feed's items: the header, then each block as [itemMapper] makes it (blocks that it gives no
 * item for are left out), then the skeleton while more are loading. Each post is shown collapsed
 * (its first files); a block is focused while its like or vote is on its way, and the reactions
 * offered are those of the organisation when it has emoji reactions. [onEnd] runs when the list's last item shows,
 * to ask for the next page.
 */
@Composable
fun FeedList(
    state: ScreenState.Data,
    header: (@Composable () -> Unit)?,
    itemMapper: (ContentItem, Boolean, Boolean, List<Reaction>) -> ResourceItem?,
    onEnd: () -> Unit,
) {
    val reactions = if (state.isEmojiReactionAvailable) {
        state.availableReactions.mapNotNull { name -> Reaction.entries.firstOrNull { it.name == name } }
    } else {
        emptyList()
    }
    val listState = rememberLazyListState()
    val atEnd by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }
    LaunchedEffect(atEnd, state.blocks.size) {
        if (atEnd) onEnd()
    }
    LazyColumn(state = listState) {
        if (header != null) item { header() }
        items(state.blocks) { block ->
            val id = block.id.id
            val isFocused = state.feedState.likingStates[id]?.state is SimpleLoadingState.Loading ||
                state.feedState.votingStates[id] is SimpleLoadingState.Loading
            itemMapper(block, false, isFocused, reactions)?.let { drawResourceItem(uiResourceItem = it) }
        }
        state.moreLoadingSkeleton?.let { item { skeleton(uiItem = it) } }
    }
}

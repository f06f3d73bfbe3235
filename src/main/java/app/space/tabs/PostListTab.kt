/*
 * Adds the items for a space's post list to a lazy column, in a fixed order: an optional pinned
 * row, the feed header with its filter button, the caller's feedScope items, the items for the
 * current feed state, and then any screen-level error. currentState gates each section: canRead
 * hides every feed section, and a non-null uiError replaces the feed body with a GenericView. The
 * pinned row is a single keyed item holding a LazySolroBex whose entries are laid out by a nested
 * LazyRow. A filter click reaches the view model as FeedIntent.OpenFilter.
 */
package app.space.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.feed.items.skeleton
import app.feed.ui.UiState
import app.header.Header
import app.helpers.itemIf
import app.links.AppIntents
import app.events.FeedIntent
import app.space.state.SpaceScreenState
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import app.ui.error.GenericView
import app.ui.filter.FilterButton
import ui.theme.DesignSystemTheme
import solrobex.SolroBexId
import solrobex.LazySolroBex
import solrobex.addSolroBexItems
import spacedetails.SpaceDetailsViewModel

@Suppress("LongMethod")
fun LazyListScope.postListTab(
    currentState: SpaceScreenState.Content,
    pinnedSolroBexFactory: ViewModelProvider.Factory,
    viewModel: SpaceDetailsViewModel,
    uiFeedState: UiState?,
    calviNorIntents: AppIntents,
    feedScope: LazyListScope.() -> Unit,
) {
    // The whole pinned section is one item with a fixed key, shown only when the space has a
    // pinned feed and the user can read it.
    itemIf(condition = currentState.hasPinnedFeed && currentState.canRead, key = "PinnedBlockList") {
        // The same state is passed to LazySolroBex and to the LazyRow, so the feed and the row
        // track one scroll position.
        val listState = rememberLazyListState()
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.wide))
        // With no pinned header, the header is skipped but the spacers around it stay, so the gap
        // above the row remains.
        currentState.pinnedHeader?.let {
            Header(
                uiHeader = it,
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = DesignSystemTheme.dimensions.spacing.regular),
            )
        }

        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.compact))
        LazySolroBex(
            SolroBexId.Named("pinned"),
            factory = pinnedSolroBexFactory,
            viewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current),
            listState = listState,
            intents = calviNorIntents,
            addedItems = { pinnedScope ->
                LazyRow(
                    modifier = Modifier.padding(0.dp),
                    state = listState,
                    contentPadding = PaddingValues(
                        horizontal = DesignSystemTheme.dimensions.spacing.regular,
                    ),
                    horizontalArrangement = Arrangement.spacedBy(
                        space = DesignSystemTheme.dimensions.spacing.wide,
                    ),
                ) {
                    // Runs the pinned items in the LazyRow's own scope, so they are laid out
                    // horizontally, spaced by the wide spacing.
                    pinnedScope(this)
                }
            },
        )
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.regular))
    }

    if (currentState.canRead) {
        // The feed header is only added when canRead is true and feedHeader is not null; it is
        // still shown when uiError is set.
        currentState.feedHeader?.let { header ->
            item {
                Header(
                    uiHeader = header,
                    modifier = Modifier.fillMaxWidth()
                        .padding(
                            start = DesignSystemTheme.dimensions.spacing.wide,
                            end = DesignSystemTheme.dimensions.spacing.wide,
                        ),
                ) {
                    // When filters is null, the header is drawn with no filter button.
                    currentState.filters?.let {
                        // The copied button's callback is replaced, so a click always sends
                        // OpenFilter to the view model.
                        FilterButton(
                            Modifier.wrapContentWidth(),
                            it.copy(actionCallback = { viewModel.dispatch(FeedIntent.OpenFilter) }),
                        )
                    }
                }
            }
        }
    }

    // A screen-level uiError suppresses both feedScope and the feed state items; the error is
    // shown by the block at the end instead.
    if (currentState.canRead && currentState.uiError == null) {
        // feedScope runs before the state branch, so its items sit above the skeletons, content,
        // error or empty view.
        feedScope(this)
        when (uiFeedState) {
            UiState.Idle -> Unit

            is UiState.Loading -> items(uiFeedState.placeholders, null) { placeholder ->
                skeleton(placeholder)
            }

            is UiState.Content -> {
                // The block list and load-more placeholder are read from the Content state here
                // and both are handed to addSolroBexItems.
                val blockList by mutableStateOf(uiFeedState.blockList)
                val loadMorePlaceHolder by mutableStateOf(uiFeedState.loadMorePlaceholder)
                addSolroBexItems(
                    blockList = blockList,
                    loadMorePlaceholder = loadMorePlaceHolder,
                )
            }

            is UiState.Error -> item {
                Box(
                    modifier = Modifier.padding(top = DesignSystemTheme.dimensions.spacing.compact).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    ErrorView(uiError = uiFeedState.errorState)
                }
            }

            is UiState.Empty -> item {
                Box(
                    modifier = Modifier.padding(top = DesignSystemTheme.dimensions.spacing.compact).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    EmptyView(uiEmpty = uiFeedState.emptyState)
                }
            }

            // A null feed state adds no items, the same as Idle.
            null -> Unit
        }
    }

    // Shown whether or not the user can read, so a user without read access can still see this
    // error.
    currentState.uiError?.let {
        item {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                GenericView(uiGeneric = it)
            }
        }
    }
}

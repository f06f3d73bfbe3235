package solrobex

import analytics3.AnalyticsScreen
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.action.Action
import app.action.SaveImageAction
import app.feed.items.FeedItem
import app.feed.items.skeleton
import app.feed.ui.NavigationIntent
import app.feed.ui.UiState
import app.links.AppIntents
import app.ui.error.EmptyView
import app.ui.error.ErrorView
import feed.FeedOptions
import gallabex.SolroBexViewModel
import ui.resourceitem.ResourceItem
import ui.resourceitem.drawResourceItem

/**
 * A block feed inside its host's lazy list: the feed's view model comes from [factory] on
 * [viewModelStoreOwner] (one per [id]) and is started as a pinned feed for a named id, else as a
 * default one, and [addedItems] lays out the host's list, calling the function it is handed to add
 * the feed's items for its state. A standard feed that is not
 * embedded asks for more blocks when its last item shows; web links and store pages that the feed
 * opens go through [intents].
 */
@Composable
fun LazySolroBex(
    id: SolroBexId = SolroBexId.Default,
    factory: ViewModelProvider.Factory,
    viewModelStoreOwner: ViewModelStoreOwner,
    listState: LazyListState,
    intents: AppIntents,
    options: FeedOptions = FeedOptions.Standard(isEmbedded = false),
    trackingScreen: AnalyticsScreen? = null,
    addedItems: @Composable (LazyListScope.() -> Unit) -> Unit,
) {
    val viewModel: SolroBexViewModel = viewModel(viewModelStoreOwner, id.key, factory)
    LaunchedEffect(viewModel) {
        val type = if (id is SolroBexId.Named) ActionType.PinnedKey(id.name) else ActionType.DefaultKey(id.key)
        viewModel.dispatch(Action.Init(type, trackingScreen ?: AnalyticsScreen.None))
    }
    val uiState by viewModel.state.observeAsState()
    val canLoadMore by viewModel.flow.collectAsState(false)
    val atEnd by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }
    val pages = options is FeedOptions.Standard && !options.isEmbedded
    LaunchedEffect(atEnd, canLoadMore, pages) {
        if (pages && atEnd && canLoadMore) viewModel.dispatch(SaveImageAction.SaveImageSuccess)
    }
    val context = LocalContext.current
    val navigation = (uiState as? UiState.Content)?.navigationState
    LaunchedEffect(navigation) {
        when (navigation) {
            is NavigationIntent.OpenWebLink -> intents.openLink(context, navigation.url)
            is NavigationIntent.OpenStore -> intents.openLink(context, navigation.uri.toString())
            else -> Unit
        }
    }
    addedItems {
        when (val state = uiState) {
            is UiState.Loading -> items(state.placeholders) { skeleton(it) }
            is UiState.Content -> addSolroBexItems(state.blockList, state.loadMorePlaceholder)
            is UiState.Error -> item { ErrorView(uiError = state.errorState) }
            is UiState.Empty -> item { EmptyView(uiEmpty = state.emptyState) }
            UiState.Idle, null -> Unit
        }
    }
}

/**
 * The feed's blocks, then the placeholder that stands for the next page while one can be loaded.
 */
fun LazyListScope.addSolroBexItems(blockList: List<ResourceItem>, loadMorePlaceholder: FeedItem?) {
    items(blockList) { drawResourceItem(uiResourceItem = it) }
    loadMorePlaceholder?.let { item { skeleton(it) } }
}

/*
 * Embeds a block feed in a lazy list that the host screen owns: the host passes its own list state
 * and builds the list, and this composable supplies the feed's items through a callback. State
 * comes from the view model's LiveData and a load-more flow, and actions go back through dispatch.
 * Three effects run beside the layout: one starts the feed, one asks for the next page at the end
 * of the list, and one turns a pending navigation into an opened screen and then clears it with
 * Action.Empty.
 */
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
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.content5.ContentIdentifier
import app.feature4.FeatureToggle
import app.files.FileOpenResult
import app.links.AppIntents
import app.links.findActivity
import app.video.state.PlaylistOrVideo
import com.calvinor.android.features.attachment.ImageFullscreenGalleryActivity
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.search.screen.SearchActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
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
 * embedded asks for more blocks when its last item shows; the screen that a tap asks for is opened
 * (web links, store pages and files through [intents]), after which the feed's navigation is reset.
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
    // id.key is the view model's key, so each id gets its own view model in the owner's store, and
    // recompositions with the same id reuse it.
    val viewModel: SolroBexViewModel = viewModel(viewModelStoreOwner, id.key, factory)
    LaunchedEffect(viewModel) {
        // A Named id starts a pinned feed by its name, and any other id a default feed by its key.
        // A null tracking screen is sent as AnalyticsScreen.None.
        val type = if (id is SolroBexId.Named) ActionType.PinnedKey(id.name) else ActionType.DefaultKey(id.key)
        viewModel.dispatch(Action.Init(type, trackingScreen ?: AnalyticsScreen.None))
    }
    // uiState is null until the LiveData has a value, and the item builder below treats that like
    // Idle.
    val uiState by viewModel.state.observeAsState()
    // canLoadMore reads false until the flow emits, so no page is asked for before then.
    val canLoadMore by viewModel.flow.collectAsState(false)
    val atEnd by remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            // totalItemsCount counts the whole host list, the host's own items included, so this
            // is the end of the host's list. With 20 items and the one at index 19 visible, atEnd
            // is true. An empty list is never at its end.
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }
    val pages = options is FeedOptions.Standard && !options.isEmbedded
    // The effect restarts on any change of its three keys. While the user stays at the end, a new
    // page is asked for each time canLoadMore becomes true again, not on every frame.
    LaunchedEffect(atEnd, canLoadMore, pages) {
        if (pages && atEnd && canLoadMore) viewModel.dispatch(SaveImageAction.SaveImageSuccess)
    }
    val context = LocalContext.current
    // Only a Content state carries navigation; for the others it is null, and the effect does
    // nothing.
    val navigation = (uiState as? UiState.Content)?.navigationState
    LaunchedEffect(navigation) {
        when (navigation) {
            is NavigationIntent.OpenWebLink -> intents.openLink(context, navigation.url)
            is NavigationIntent.OpenStore -> intents.openLink(context, navigation.uri.toString())
            is NavigationIntent.OpenPost -> context.startActivity(PostDetailsActivity.createPostIntent(context, navigation.postId.id))
            is NavigationIntent.OpenContent ->
                context.startActivity(ContentDetailsActivity.createIntent(context, ContentIdentifier.ById(navigation.contentId.id)))
            is NavigationIntent.OpenUser -> if (FeatureToggle.USER_DIRECTORY.isEnabled()) {
                // With the user directory toggle off, no profile opens, yet the navigation is
                // still reset below.
                context.startActivity(UserProfileDetailsActivity.createIntent(context, navigation.user.id.id))
            }
            is NavigationIntent.OpenSpace -> context.startActivity(SpaceDetailsActivity.createIntent(context, SpaceLocator.ById(SpaceId(navigation.spaceId.id))))
            is NavigationIntent.OpenParent -> context.startActivity(SpaceDetailsActivity.createIntent(context, SpaceLocator.ById(SpaceId(navigation.parent.id.id))))
            is NavigationIntent.OpenPlayVideo -> context.startActivity(
                VideoDetailsActivity.buildIntent(context, PlaylistOrVideo.Video(navigation.parentId?.id, navigation.videoId.value), true),
            )
            is NavigationIntent.OpenPlayVideoPlaylist -> context.startActivity(
                VideoDetailsActivity.buildIntent(context, PlaylistOrVideo.Playlist(navigation.parentId?.id, navigation.videoPlaylistId.id), true),
            )
            is NavigationIntent.OpenImageGallery ->
                context.startActivity(ImageFullscreenGalleryActivity.newIntent(context, navigation.index, navigation.gallery.map { it?.url.orEmpty() }))
            is NavigationIntent.OpenFile -> {
                val file = navigation.remoteFileInfo
                val activity = context.findActivity()
                // A file opens through its download address only when it has one and the context
                // leads to an activity; otherwise its url opens as a link. A file that no app can
                // open is reported back as OnCantOpen.
                if (navigation.downloadUri != null && activity != null) {
                    intents.openFile(activity, navigation.downloadUri, file.mimeType?.mimeType) { viewModel.dispatchShared(FileOpenResult.OnCantOpen(file)) }
                } else {
                    intents.openLink(context, file.url)
                }
            }
            is NavigationIntent.OpenTag -> context.startActivity(SearchActivity.createIntent(context, navigation.tagName))
            is NavigationIntent.OpenTrainingCourse -> intents.openLink(context, navigation.trainingCourseUrl)
            is NavigationIntent.OpenStartTrainingCourse -> intents.openLink(context, navigation.firstTrainingCourseActivityUrl)
            else -> return@LaunchedEffect
        }
        // This line is reached only after a handled intent, because null and unlisted intents
        // return early, so Action.Empty is sent only when a screen was opened.
        viewModel.dispatch(Action.Empty)
    }
    addedItems {
        when (val state = uiState) {
            is UiState.Loading -> items(state.placeholders) { skeleton(it) }
            is UiState.Content -> addSolroBexItems(state.blockList, state.loadMorePlaceholder)
            is UiState.Error -> item { ErrorView(uiError = state.errorState) }
            is UiState.Empty -> item { EmptyView(uiEmpty = state.emptyState) }
            // Idle and a missing state add no items.
            UiState.Idle, null -> Unit
        }
    }
}

/**
 * The feed's blocks, then the placeholder that stands for the next page while one can be loaded.
 */
fun LazyListScope.addSolroBexItems(blockList: List<ResourceItem>, loadMorePlaceholder: FeedItem?) {
    // The blocks are given no keys, so the list tracks them by position.
    items(blockList) { drawResourceItem(uiResourceItem = it) }
    loadMorePlaceholder?.let { item { skeleton(it) } }
}

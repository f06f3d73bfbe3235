/*
 * Builds UI models for the video gallery from a VideoGalleryState snapshot. createScreen picks the
 * event from the navigation level, and createScreenState chooses Loading, Empty or Data for the
 * gallery. createVideoList then chooses among loading, empty, error and content lists, based on
 * the initial load state and the cached videos. Every callback placed in the models only
 * dispatches a ViewAction to the store, so user input flows back through the store and the
 * resulting state comes round to these functions again. The object holds no fields.
 */
package app.video.state2

import android.content.Context
import app.auth.AuthState
import app.core.fn.ActionCallback
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.menu2.ItemSelection
import app.message.toErrorMessage
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import ui.button.UiButton
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import ui.snackbar.UiSnackbar
import app.video.mapper.SiteMapper
import app.video.mapper.SortItemMapper
import app.video.mapper.VideoItemMapper
import app.video.state.SortOrder
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.VideoNavigation
import app.videos.intent.ViewAction

object VideoScreenFactory {

  /**
   * Precedence: no owner or no site list gives Loading, an empty site list gives Empty, otherwise
   * Data.
   */
  fun createScreenState(
    context: Context,
    store: Store<VideoGalleryState, UiEvent>,
    state: VideoGalleryState,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter
  ): VideoListScreenState {

    val authState = state.ownerState
    // Only an Authenticated auth state yields an owner; any other state is treated like a missing
    // owner and leads to Loading.
    val owner = when (authState) {
      is AuthState.Authenticated -> authState.owner
      else -> null
    }
    val siteId = state.selectedSiteId
    val siteList = state.videoFeatureSiteList
    val sortOrder = state.sortOrder

    return if (owner != null && siteList != null) {
      if (siteList.isEmpty()) {
        VideoListScreenState.Empty
      } else {
        // Menu items are built only while the menu is open; each is marked selected when it equals
        // the current sort order, and picking one dispatches SetSortOrder.
        val sortMenuState = if (state.sortMenuOpen) {
          SortMenuState.Open(
            ItemSelection.SingleSelect(
              items = SortOrder.entries.map {
                SortItemMapper.toSortItem(it, sortOrder == it) {
                  dispatchSortChange(store, it)
                }
              }
            )
          )
        } else SortMenuState.Hidden

        VideoListScreenState.Data(
          navigation = siteList.takeIf { it.size > 1 }?.let {
            SiteMapper.toSites(
              currentSiteId = siteId,
              siteList = it
            ) { id ->
              dispatchSelectSite(store, id)
            }
          },
          videoListState = createVideoList(context, dateTimeFormatter, durationFormatter, store, state),
          sortOrder = sortOrder,
          menuSortState = sortMenuState
        )
      }
    } else VideoListScreenState.Loading
  }

  /**
   * Cached videos take precedence over the load state: a non-empty list always yields Content, and
   * the load state decides the result only when the list is null or empty.
   */
  fun createVideoList(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    store: Store<VideoGalleryState, UiEvent>, state: VideoGalleryState
  ): VideoListState {

    val videoList = state.videoList
    val nextPageToken = state.cursor
    val loadState = state.initialLoadingState
    val loadMoreState = state.loadMoreState

    return when (loadState) {
      SimpleLoadingState.Idle -> {
        // While idle, a null list shows the skeleton and an empty list shows the empty
        // placeholder.
        if (videoList == null) {
          VideoListState.Loading(VideoListScreenState.Loading.videoListState)
        } else if (videoList.isEmpty()) {
          // This placeholder reuses the site-list icon with the video-list title.
          VideoListState.Empty(
            UiGeneric(
              title = ResourceOrString.ofResource(ResourceIds.videoListEmptyTitle),
              icon = UiIcon.Simple(UiIcon.IconSize.XL, DrawableIds.emptySiteListIcon)
            )
          )
        } else {
          createVideoListState(context, dateTimeFormatter, durationFormatter, store, videoList, loadState, loadMoreState, nextPageToken)
        }
      }

      SimpleLoadingState.Loading -> {
        // While loading, 3 cached videos stay on screen as Content with isRefreshing true; with no
        // videos the skeleton is shown instead.
        if (videoList == null || videoList.isEmpty()) {
          VideoListState.Loading(VideoListScreenState.Loading.videoListState)
        } else {
          createVideoListState(context, dateTimeFormatter, durationFormatter, store, videoList, loadState, loadMoreState, nextPageToken)
        }
      }

      is SimpleLoadingState.Error -> {
        // Only a failed load with nothing to show gets the full-screen retry state; with cached
        // videos the error appears as a snackbar instead.
        if (videoList == null || videoList.isEmpty()) {
          createRetryState(store)
        } else {
          createVideoListState(context, dateTimeFormatter, durationFormatter, store, videoList, loadState, loadMoreState, nextPageToken)
        }
      }
    }
  }

  fun createScreen(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    store: Store<VideoGalleryState, UiEvent>, state: VideoGalleryState
  ): ScreenEvent {
    // Only the gallery builds the list state; the other navigation targets carry just their own
    // data.
    return when (val nav = state.level) {
      VideoNavigation.None -> ScreenEvent.Gallery(
        createScreenState(context, store, state, dateTimeFormatter, durationFormatter)
      )

      is VideoNavigation.OpenVideo -> ScreenEvent.OpenVideo(nav.videoId)
      is VideoNavigation.Finished -> ScreenEvent.Finished(nav.fromUp)
      // Closed finishes the screen the same way as Finished with fromUp false.
      VideoNavigation.Closed -> ScreenEvent.Finished(false)
    }
  }

  /**
   * Maps the raw list through VideoItemMapper and adds the refresh flag, the trailing load-more
   * skeleton and any error snackbar.
   */
  fun createVideoListState(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    store: Store<VideoGalleryState, UiEvent>,
    videoList: List<*>,
    initialLoadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
    nextPageToken: String?
  ): VideoListState.Content {

    val videos = VideoItemMapper.toVideoList(videoList, context, dateTimeFormatter, durationFormatter)
    // A next page needs both a cursor and at least one video: a token with an empty list gives no
    // load-more item.
    val nextPageAvailable = nextPageToken != null && videoList.isNotEmpty()
    val loadMore = createLoadMoreState(store, initialLoadingState, moreLoadingState)

    // The skeleton at the list's end stands for the next page while one is available.
    return VideoListState.Content(
      videos = videos,
      isRefreshing = initialLoadingState == SimpleLoadingState.Loading,
      loadMoreItem = if (nextPageAvailable) FeedItem.VideoListItem(1) else null,
      snackbar = loadMore
    )
  }

  /**
   * An initial-load error wins over a load-more error, so when both have failed only the first
   * snackbar is shown, and its action dispatches Retry rather than RetryMore; with no error the
   * result is null.
   */
  private fun createLoadMoreState(
    store: Store<VideoGalleryState, UiEvent>,
    loadState: SimpleLoadingState,
    loadMoreState: SimpleLoadingState
  ): UiSnackbar? {
    return when {
      loadState is SimpleLoadingState.Error -> {
        UiSnackbar(
          errorMessage = loadState.errorMessage.toErrorMessage(),
          dismissCallback = { dispatchResetLoading(store) },
          action = UiSnackbar.UiSnackbarAction(
            name = ResourceOrString.ofResource(ResourceIds.retryActionLabel),
            callback = { dispatchRetry(store) }
          )
        )
      }

      loadMoreState is SimpleLoadingState.Error -> {
        UiSnackbar(
          errorMessage = loadMoreState.errorMessage.toErrorMessage(),
          dismissCallback = { dispatchResetLoadMore(store) },
          action = UiSnackbar.UiSnackbarAction(
            name = ResourceOrString.ofResource(ResourceIds.retryActionLabel),
            callback = { dispatchRetryMore(store) }
          )
        )
      }

      else -> null
    }
  }

  /**
   * Full-screen error whose button dispatches Retry through dispatchRetryInitial.
   */
  private fun createRetryState(store: Store<VideoGalleryState, UiEvent>): VideoListState.Error {
    return VideoListState.Error(
      errorState = UiGeneric(
        title = ResourceOrString.ofResource(ResourceIds.videoListErrorTitle),
        subtitle = ResourceOrString.ofResource(ResourceIds.videoListErrorBody),
        button = UiButton(
          title = ResourceOrString.ofResource(ResourceIds.videoListErrorButton),
          startIcon = ImageContent.ResourceIcon(DrawableIds.videoListErrorButtonIcon),
          actionCallback = { dispatchRetryInitial(store) }
        )
      )
    )
  }

  /**
   * Called from the full-screen error button; it dispatches the same Retry action as the
   * snackbar's retry.
   */
  private fun dispatchRetryInitial(store: Store<VideoGalleryState, UiEvent>) {
    store.dispatch(ViewAction.Retry)
  }

  private fun dispatchRetry(store: Store<VideoGalleryState, UiEvent>) {
    store.dispatch(ViewAction.Retry)
  }

  /**
   * Dismissing the initial-load error snackbar dispatches ResetLoading.
   */
  private fun dispatchResetLoading(store: Store<VideoGalleryState, UiEvent>) {
    store.dispatch(ViewAction.ResetLoading)
  }

  /**
   * Dismissing the load-more error snackbar dispatches ResetLoadMore.
   */
  private fun dispatchResetLoadMore(store: Store<VideoGalleryState, UiEvent>) {
    store.dispatch(ViewAction.ResetLoadMore)
  }

  /**
   * Action of the load-more error snackbar.
   */
  private fun dispatchRetryMore(store: Store<VideoGalleryState, UiEvent>) {
    store.dispatch(ViewAction.RetryMore)
  }

  private fun dispatchSortChange(store: Store<VideoGalleryState, UiEvent>, sortOrder: SortOrder) {
    store.dispatch(ViewAction.SetSortOrder(sortOrder))
  }

  /**
   * Called with the id of the site chosen in the navigation built by SiteMapper.
   */
  private fun dispatchSelectSite(store: Store<VideoGalleryState, UiEvent>, id: String) {
    store.dispatch(ViewAction.SetSite(id))
  }
}

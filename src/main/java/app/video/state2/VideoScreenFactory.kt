package app.video.state2

import android.content.Context
import app.auth.AuthState
import app.datetime.DateTimeFormatter
import app.datetime.DurationFormatter
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.feed.items.FeedItem
import app.menu2.ItemSelection
import app.message.ErrorMessageMapper
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import ui.button.UiButton
import app.ui.error.UiGeneric
import ui.snackbar.UiSnackbar
import app.util3.ErrorMessage
import app.video.mapper.SiteMapper
import app.video.mapper.SortItemMapper
import app.video.mapper.VideoItemMapper
import app.video.state.SortOrder
import app.videos.intent.VideoNavigation
import app.videos.intent.ViewAction
import app.videos.intent.VideoState

object VideoScreenFactory {

  /**
   * Precedence: no owner or no site list gives Empty, an empty site list gives Loading, otherwise
   * Data.
   */
  fun createScreenState(
    context: Context,
    store: Store,
    state: VideoState,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter
  ): VideoListScreenState {

    val authState = state.authState
    val owner = when (authState) {
      is AuthState.Authenticated -> authState.owner
      else -> null
    }
    val siteId = state.selectedSiteId
    val siteList = state.siteList
    val sortOrder = state.sortOrder

    return if (owner != null && siteList != null) {
      if (siteList.isEmpty()) {
        VideoListScreenState.Loading
      } else {
        val sortMenuState = if (state.isSortMenuOpen) {
          SortMenuState.Open(
            ItemSelection.SingleSelection(
              items = SortOrder.entries.map {
                // Only the entry equal to the current sort order is marked selected; each click
                // dispatches its own order.
                SortItemMapper.toSortItem(it, sortOrder == it) {
                  dispatchSortChange(store, it)
                }
              }
            )
          )
        } else SortMenuState.Hidden

        VideoListScreenState.Data(
          siteList = siteList.takeIf { it.size > 1 }?.let {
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
    } else VideoListScreenState.Empty
  }

  /**
   * A list already holding items is always shown as data, whatever the initial load state; only a
   * missing or empty list depends on it.
   */
  fun createVideoList(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    store: Store, state: VideoState
  ): VideoListState {

    val videoList = state.videoList
    val nextPageToken = state.nextPageToken
    val loadState = state.initialLoadingState
    val loadMoreState = state.moreLoadingState

    return when (loadState) {
      SimpleLoadingState.Idle -> {
        // While idle, null means nothing has loaded yet, whereas an empty list means the load
        // ended with no videos.
        if (videoList == null) {
          VideoListState.Loading
        } else if (videoList.isEmpty()) {
          VideoListState.Empty
        } else {
          createVideoListState(context, dateTimeFormatter, durationFormatter, store, videoList, loadState, loadMoreState, nextPageToken)
        }
      }

      SimpleLoadingState.Loading -> {
        if (videoList == null || videoList.isEmpty()) {
          VideoListState.Loading
        } else {
          createVideoListState(context, dateTimeFormatter, durationFormatter, store, videoList, loadState, loadMoreState, nextPageToken)
        }
      }

      is SimpleLoadingState.Error -> {
        // An error with nothing to show gets the full-screen retry view; with items it becomes a
        // snackbar instead.
        if (videoList == null || videoList.isEmpty()) {
          createRetryState(store, loadState.error)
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
    store: Store, state: VideoState
  ): ScreenEvent {
    // Only Gallery builds the list state; the other navigation targets carry just their own data.
    return when (val nav = state.navigation) {
      VideoNavigation.Gallery -> ScreenEvent.Gallery(
        createScreenState(context, store, state, dateTimeFormatter, durationFormatter)
      )

      is VideoNavigation.OpenVideo -> ScreenEvent.OpenVideo(nav.videoId)
      is VideoNavigation.Finished -> ScreenEvent.Finished(nav.fromUp)
    }
  }

  fun createVideoListState(
    context: Context,
    dateTimeFormatter: DateTimeFormatter,
    durationFormatter: DurationFormatter,
    store: Store,
    videoList: List<FeedItem>,
    initialLoadingState: SimpleLoadingState,
    moreLoadingState: SimpleLoadingState,
    nextPageToken: String?
  ): VideoListState.Data {

    val videos = VideoItemMapper.toVideoList(videoList, context, dateTimeFormatter, durationFormatter)
    // A token alone does not enable paging; an empty list never offers a next page.
    val nextPageAvailable = nextPageToken != null && videoList.isNotEmpty()
    val loadMore = createLoadMoreState(store, initialLoadingState, moreLoadingState)

    return VideoListState.Data(
      videoList = videos,
      pagingState = initialLoadingState,
      nextPageAvailable = nextPageAvailable,
      nextPageLoading = moreLoadingState,
      loadMore = loadMore
    )
  }

  private fun createLoadMoreState(
    store: Store,
    loadState: SimpleLoadingState,
    loadMoreState: SimpleLoadingState
  ): UiSnackbar? {
    // An initial-load error takes priority over a load-more error; only one snackbar is shown at a
    // time.
    return when {
      loadState is SimpleLoadingState.Error -> {
        UiSnackbar(
          message = ErrorMessageMapper.toErrorMessage(loadState.error),
          onDismissed = { dispatchRefresh(store) },
          action = UiSnackbar.Action(
            label = ResourceOrString.ofResource(ResourceIds.retryActionLabel),
            onClicked = { dispatchRetry(store) }
          )
        )
      }

      loadMoreState is SimpleLoadingState.Error -> {
        UiSnackbar(
          message = ErrorMessageMapper.toErrorMessage(loadMoreState.error),
          onDismissed = { dispatchLoadMore(store) },
          action = UiSnackbar.Action(
            label = ResourceOrString.ofResource(ResourceIds.retryActionLabel),
            onClicked = { dispatchRetryMore(store) }
          )
        )
      }

      else -> null
    }
  }

  private fun createRetryState(store: Store, error: ErrorMessage): VideoListState.Error {
    return VideoListState.Error(
      ui = UiGeneric(
        titleText = ResourceOrString.ofResource(ResourceIds.videoListErrorTitle),
        bodyText = ResourceOrString.ofResource(ResourceIds.videoListErrorBody),
        button = UiButton(
          label = ResourceOrString.ofResource(ResourceIds.videoListErrorButton),
          icon = ImageContent.ResourceIcon(DrawableIds.videoListErrorButtonIcon),
          onClicked = { dispatchRetryInitial(store) }
        )
      ),
      errorMessage = error
    )
  }

  /**
   * Dispatches the same Retry action as dispatchRetry, from the full-screen error button.
   */
  private fun dispatchRetryInitial(store: Store) {
    store.dispatch(ViewAction.Retry)
  }

  private fun dispatchRetry(store: Store) {
    store.dispatch(ViewAction.Retry)
  }

  private fun dispatchRefresh(store: Store) {
    store.dispatch(ViewAction.Refresh)
  }

  private fun dispatchLoadMore(store: Store) {
    store.dispatch(ViewAction.LoadMore)
  }

  private fun dispatchRetryMore(store: Store) {
    store.dispatch(ViewAction.RetryMore)
  }

  private fun dispatchSortChange(store: Store, sortOrder: SortOrder) {
    store.dispatch(ViewAction.SetSortOrder(sortOrder))
  }

  private fun dispatchSelectSite(store: Store, id: String) {
    store.dispatch(ViewAction.SetSite(id))
  }
}

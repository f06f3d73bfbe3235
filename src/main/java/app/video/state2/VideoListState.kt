package app.video.state2

import app.feed.items.FeedItem
import app.ui.error.LoadingIndicatorStateHolder
import app.ui.error.UiGeneric
import media.UiVideo
import ui.snackbar.UiSnackbar

/**
 * What the video gallery's list shows below its sort row.
 */
sealed class VideoListState {
    /**
     * The videos; loadMoreItem is the skeleton shown at the list's end while a next page is
     * available, and snackbar the error of the last load, if any.
     */
    data class Content(
        val videos: List<UiVideo>,
        val isRefreshing: Boolean,
        val loadMoreItem: FeedItem?,
        val snackbar: UiSnackbar?,
    ) : VideoListState()

    data class Loading(val loadingState: LoadingIndicatorStateHolder) : VideoListState()

    data class Empty(val emptyState: UiGeneric) : VideoListState()

    data class Error(val errorState: UiGeneric) : VideoListState()
}

/*
 * Maps a StreamContentListState into what the screen renders, turning each user action into a
 * StreamIntent dispatched on the same Store. buildNavigationEvent is the entry point: a finished
 * level ends the screen, otherwise buildViewState picks data, error or loading, adds the top bar
 * and, for data, a snackbar from buildErrorAction. Each callback only captures the store and
 * dispatches when invoked, so building the state never changes the store.
 */
package app.streamlist

import app.message.toErrorMessage
import app.spotlight.Stream
import app.stream.state.ContentListLevel
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ResourceOrString
import app.topbar.NavigationIcon
import app.topbar.TopAppBarState
import app.util3.ErrorMessage
import ui.snackbar.UiSnackbar

/**
 * Picks one snackbar by priority: a stream refresh error first, then a content list load error,
 * then the state's general error, and null when there is none. For example, if both load states
 * are Error, only the refresh error shows and its action dispatches RefreshStreamErrorHandled.
 */
internal fun buildErrorAction(store: Store<StreamContentListState, StreamMessage>, streamContentListState: StreamContentListState): UiSnackbar? {
    return when (val refreshLoadState = streamContentListState.streamRefreshLoadState) {
        is SimpleLoadingState.Error -> {
            val error = refreshLoadState.errorMessage
            UiSnackbar(error.toErrorMessage(), {
                store.dispatchRetryFirst(error)
            })
        }

        else -> when (val contentListLoadState = streamContentListState.contentListLoadState) {
            is SimpleLoadingState.Error -> {
                val error = contentListLoadState.errorMessage
                UiSnackbar(error.toErrorMessage(), {
                    store.dispatchRetryNext(error)
                })
            }

            else -> streamContentListState.error?.let { error ->
                UiSnackbar(error.toErrorMessage(), {
                    store.dispatchOpenError(error)
                })
            }
        }
    }
}

private fun Store<StreamContentListState, StreamMessage>.dispatchRetryFirst(error: ErrorMessage) {
    dispatch(StreamIntent.RefreshStreamErrorHandled(error))
}

private fun Store<StreamContentListState, StreamMessage>.dispatchRetryNext(error: ErrorMessage) {
    dispatch(StreamIntent.RefreshStreamContentsErrorHandled(error))
}

private fun Store<StreamContentListState, StreamMessage>.dispatchOpenError(error: ErrorMessage) {
    dispatch(StreamIntent.ErrorHandled(error))
}

internal fun buildNavigationEvent(store: Store<StreamContentListState, StreamMessage>, streamContentListState: StreamContentListState): NavigationEvent {
    return when (val level = streamContentListState.contentListLevel) {
        is ContentListLevel.Finished -> NavigationEvent.Finished(level.fromUp)
        is ContentListLevel.Idle -> NavigationEvent.Screen(buildViewState(store, streamContentListState))
    }
}

/**
 * With a stream present the data view is shown even after a failed refresh, since that failure
 * surfaces as a snackbar instead; without a stream a refresh error gives the full-screen error
 * whose button requests a refresh, and any other load state shows loading.
 */
internal fun buildViewState(store: Store<StreamContentListState, StreamMessage>, streamContentListState: StreamContentListState): ContentListViewState {
    val stream = streamContentListState.stream
    val topNavigation = store.buildUiTopNavigation(stream)
    return if (stream != null) {
        ContentListViewState.Data(
            uiTopNavigation = topNavigation,
            isRefreshing = streamContentListState.streamRefreshLoadState is SimpleLoadingState.Loading,
            error = buildErrorAction(store, streamContentListState)
        )
    } else when (val refreshLoadState = streamContentListState.streamRefreshLoadState) {
        is SimpleLoadingState.Error -> ContentListViewState.Error(
            uiTopNavigation = topNavigation,
            actionCallback = {
                store.dispatchRefresh()
            }
        )

        else -> ContentListViewState.Loading(
            uiTopNavigation = topNavigation
        )
    }
}

private fun Store<StreamContentListState, StreamMessage>.dispatchRefresh() {
    dispatch(StreamIntent.RequestRefresh)
}

/**
 * The title stays null until a stream with a title is loaded; the Up icon dispatches
 * OnBackPressed.
 */
private fun Store<StreamContentListState, StreamMessage>.buildUiTopNavigation(stream: Stream?): TopAppBarState.Regular {
    val title = stream?.title?.get()
    val titleText = title?.let { ResourceOrString.ofText(it) }
    val navigationIcon = NavigationIcon.Up {
        dispatchBack()
    }
    return TopAppBarState.Regular(
        topNavigationIcon = navigationIcon,
        topAppBarTitle = titleText
    )
}

private fun Store<StreamContentListState, StreamMessage>.dispatchBack() {
    dispatch(StreamIntent.OnBackPressed)
}

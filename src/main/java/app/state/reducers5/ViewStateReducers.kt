/*
 * Four reducers each own one slice of the gallery state: the error, the first-page load, loading
 * further pages, and the navigation level. Each matches only its own events and otherwise returns
 * the state unchanged. A first-page result replaces the list and cursor, while a further page is
 * appended to it.
 */
package app.state.reducers5

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import app.videos.intent.ErrorChanged
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.VideoListEffect
import app.videos.intent.VideoListResult
import app.videos.intent.VideoNavigation
import app.videos.intent.ViewAction

object ViewStateReducers {

    /**
     * Replaces the error with whatever ErrorChanged carries.
     */
    val valueReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ErrorChanged -> state.copy(error = action.error)
                    else -> state
                }
            }

    /**
     * Drives initialLoadingState for the first page: Loading, then Idle with the new list and
     * cursor on success, or Error on failure; ResetLoading returns it to Idle from any state.
     */
    val requestReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    // Loading is matched by equality rather than by type.
                    VideoListEffect.Loading ->
                            state.copy(initialLoadingState = SimpleLoadingState.Loading)
                    is VideoListEffect.OnSucceed ->
                            state.copy(
                                    initialLoadingState = SimpleLoadingState.Idle,
                                    videoList = action.videoList,
                                    cursor = action.cursor,
                            )
                    is VideoListEffect.OnFailed ->
                            state.copy(initialLoadingState = SimpleLoadingState.Error(action.error))
                    is ViewAction.ResetLoading ->
                            state.copy(initialLoadingState = SimpleLoadingState.Idle)
                    else -> state
                }
            }

    /**
     * Uses its own loadMoreState, so a failed further page leaves initialLoadingState untouched.
     * On success the page is appended: a list of 10 plus a page of 5 gives 15, and if videoList is
     * null the page becomes the list.
     */
    val trackingReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    VideoListResult.Idle ->
                            state.copy(
                                    loadMoreState = SimpleLoadingState.Idle,
                            )
                    VideoListResult.Loading ->
                            state.copy(
                                    loadMoreState = SimpleLoadingState.Loading,
                            )
                    is VideoListResult.OnSucceed ->
                            state.copy(
                                    loadMoreState = SimpleLoadingState.Idle,
                                    videoList =
                                            state.videoList?.plus(action.videoList)
                                                    ?: action.videoList,
                                    cursor = action.cursor,
                            )
                    is VideoListResult.OnFailed ->
                            state.copy(
                                    loadMoreState = SimpleLoadingState.Error(action.error),
                            )
                    is ViewAction.ResetLoadMore ->
                            state.copy(loadMoreState = SimpleLoadingState.Idle)
                    else -> state
                }
            }

    /**
     * Sets the navigation level: tapping a video gives OpenVideo with its id, and
     * OnOpenVideoHandled puts the level back to None.
     */
    val errorReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.OnVideoTapped ->
                            state.copy(level = VideoNavigation.OpenVideo(videoId = action.videoId))
                    is ViewAction.OnOpenVideoHandled ->
                            state.copy(level = VideoNavigation.None)
                    else -> state
                }
            }
}

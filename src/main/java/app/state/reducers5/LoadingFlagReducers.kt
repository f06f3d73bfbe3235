package app.state.reducers5

import app.core.fn.Reducer
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.VideoNavigation
import app.videos.intent.ViewAction

object LoadingFlagReducers {
    /**
     * Back (the up button) only acts while level is None and moves it to Finished(fromUp = true).
     * With any other level, including an earlier Finished, the action is ignored.
     */
    val showReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.Back ->
                            if (state.level !is VideoNavigation.Finished &&
                                            state.level == VideoNavigation.None
                            )
                                    state.copy(
                                            level =
                                                    VideoNavigation.Finished(
                                                            fromUp = true,
                                                    )
                                    )
                            else state
                    else -> state
                }
            }

    /**
     * Dismiss follows the same rule with fromUp = false. Once either action has left level
     * as Finished, the other is ignored until level returns to None.
     */
    val hideReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.Dismiss ->
                            if (state.level !is VideoNavigation.Finished &&
                                            state.level == VideoNavigation.None
                            )
                                    state.copy(
                                            level =
                                                    VideoNavigation.Finished(
                                                            fromUp = false,
                                                    )
                                    )
                            else state
                    else -> state
                }
            }
}

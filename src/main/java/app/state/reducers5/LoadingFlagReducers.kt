package app.state.reducers5

import app.core.fn.Reducer
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.VideoNavigation
import app.videos.intent.ViewAction

object LoadingFlagReducers {
    /**
     * ShowLoading only acts while level is None and moves it to Finished(finished = true). With
     * any other level, including an earlier Finished, the action is ignored.
     */
    val showReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.ShowLoading ->
                            if (state.level !is VideoNavigation.Finished &&
                                            state.level == VideoNavigation.None
                            )
                                    state.copy(
                                            level =
                                                    VideoNavigation.Finished(
                                                            finished = true,
                                                    )
                                    )
                            else state
                    else -> state
                }
            }

    /**
     * HideLoading follows the same rule with finished = false. Once either action has left level
     * as Finished, the other is ignored until level returns to None.
     */
    val hideReducer =
            Reducer { state: VideoGalleryState, action: UiEvent ->
                when (action) {
                    is ViewAction.HideLoading ->
                            if (state.level !is VideoNavigation.Finished &&
                                            state.level == VideoNavigation.None
                            )
                                    state.copy(
                                            level =
                                                    VideoNavigation.Finished(
                                                            finished = false,
                                                    )
                                    )
                            else state
                    else -> state
                }
            }
}

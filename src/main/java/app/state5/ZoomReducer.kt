/*
 * On PlayerEvent.OnChapterStarted, copies the action's positionMs into videoProgress and keeps its
 * other fields; every other action passes through.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState

object ZoomReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.OnChapterStarted -> state.copy(videoProgress = state.videoProgress.copy(positionMs = action.positionMs))
            else -> state
        }
    }
}

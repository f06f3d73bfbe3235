/*
 * Two reducers move screenLevel, one on PlayerEvent.Pause and one on PlayerEvent.Unmute. Both keep
 * an existing Finished, turn Idle into Reset, and set Finished otherwise, with the flag false for
 * Pause and true for Unmute.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.VideoDetailsState

object ModeReducer {
    val modeReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.Pause ->
                when {
                    // commentsEnabled is checked first, so with comments enabled Pause sets
                    // Finished(false) from any level, even Finished(true) or Idle.
                    state.commentsEnabled ->
                        state.copy(
                            screenLevel = ScreenLevel.Finished(false),
                        )
                    // Without comments, an existing Finished keeps its flag; for example,
                    // Finished(true) set by Unmute survives Pause.
                    state.screenLevel is ScreenLevel.Finished -> state
                    state.screenLevel is ScreenLevel.Idle ->
                        state.copy(
                            screenLevel = ScreenLevel.Reset,
                        )
                    else ->
                        state.copy(
                            screenLevel = ScreenLevel.Finished(false),
                        )
                }
            else -> state
        }
    }

    val fullscreenReducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.Unmute ->
                when {
                    // Unmute has no commentsEnabled branch, so Reset and PictureInPicture both
                    // become Finished(true).
                    state.screenLevel is ScreenLevel.Finished -> state
                    state.screenLevel is ScreenLevel.Idle ->
                        state.copy(
                            screenLevel = ScreenLevel.Reset,
                        )
                    else ->
                        state.copy(
                            screenLevel = ScreenLevel.Finished(true),
                        )
                }
            else -> state
        }
    }
}

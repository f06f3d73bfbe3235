/*
 * On PlayerEvent.Mute, toggles screenLevel between Idle and Reset; other actions pass through.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.VideoDetailsState

object PanelToggleReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.Mute ->
                state.copy(
                    screenLevel =
                        if (state.screenLevel is ScreenLevel.Idle) {
                            ScreenLevel.Reset
                        } else {
                            // Any level other than Idle, such as Finished or PictureInPicture,
                            // becomes Idle, so a second Mute gives Reset.
                            ScreenLevel.Idle
                        },
                )
            else -> state
        }
    }
}

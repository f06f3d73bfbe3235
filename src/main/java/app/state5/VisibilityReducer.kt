/*
 * Handles picture-in-picture events. PictureInPictureEnabled records availability in
 * hasPictureInPicture. The request and change events alter screenLevel only while that flag is
 * true and return the state unchanged otherwise, so an enabling event must come first.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.VideoDetailsState

object VisibilityReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.RequestPictureInPicture ->
                when {
                    // A request passes the action's inApp value into the new PictureInPicture
                    // level.
                    state.hasPictureInPicture ->
                        state.copy(
                            screenLevel =
                                ScreenLevel.PictureInPicture(
                                    inApp = action.inApp,
                                ),
                        )
                    else -> state
                }
            is PlayerEvent.PictureInPictureEnabled -> state.copy(hasPictureInPicture = action.isEnabled)
            is PlayerEvent.PictureInPictureChange ->
                when {
                    state.hasPictureInPicture ->
                        state.copy(
                            screenLevel =
                                when {
                                    // A change into picture-in-picture builds PictureInPicture
                                    // with its default argument instead of an inApp value from the
                                    // action.
                                    action.isInPictureInPicture -> ScreenLevel.PictureInPicture()
                                    // On leaving picture-in-picture, screenLevel becomes Idle when
                                    // comments are enabled and Reset otherwise.
                                    state.commentsEnabled -> ScreenLevel.Idle
                                    else -> ScreenLevel.Reset
                                },
                        )
                    else -> state
                }
            else -> state
        }
    }
}

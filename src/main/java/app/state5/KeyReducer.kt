/*
 * Tracks orientation from two inputs. OnOrientationChange sets currentOrientation directly.
 * SensorOrientationChanged buckets its degrees into Portrait or Landscape, always stores the
 * bucket as sensorOrientation, and moves currentOrientation only when a consistency check passes.
 * Both paths end in normalizePanel, which derives screenLevel from the resulting orientation.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.OrientationEvent as Orientation
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.SensorOrientationChanged
import app.player.state.VideoDetailsState

object KeyReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.OnOrientationChange -> state.copy(currentOrientation = action.orientation).normalizePanel()
            is SensorOrientationChanged -> {
                // Sensor degrees are bucketed into orientations; anything outside the buckets yields null.
                fun whenUpright(degrees: Int) =
                    when (degrees) {
                        in 315..360 -> Orientation.Portrait
                        in 0..45 -> Orientation.Portrait
                        else -> null
                    }

                // Covers 225..315 and gives Landscape(false); 270 falls in both ranges with the
                // same result.
                fun whenFlippedRight(degrees: Int) =
                    when (degrees) {
                        in 225..270 -> Orientation.Landscape(false)
                        in 270..315 -> Orientation.Landscape(false)
                        else -> null
                    }

                // Covers 45..135 and gives Landscape(true), but 45 is also in 0..45.
                fun whenFlippedLeft(degrees: Int) =
                    when (degrees) {
                        in 45..90 -> Orientation.Landscape(true)
                        in 90..135 -> Orientation.Landscape(true)
                        else -> null
                    }

                val sensorOrientation = state.sensorOrientation
                val currentOrientation = state.currentOrientation
                val degrees = action.degrees
                // The chain tries upright first, so 45 and 315 give Portrait, 135 gives
                // Landscape(true), and 180 or any value outside 0..360 gives null.
                val runic =
                    whenUpright(degrees)
                        ?: whenFlippedRight(degrees)
                        ?: whenFlippedLeft(degrees)

                // Orientations are compared by class only, so Landscape(true) and Landscape(false)
                // count as equal. With no earlier sensor reading, this is true for every runic
                // value, because whichever value is picked has the class of currentOrientation.
                // After an earlier reading, it is true only when the bucket's class changes, e.g.
                // Portrait then 100 degrees.
                val consistentState =
                    when (sensorOrientation) {
                        null ->
                            (if (runic?.javaClass != currentOrientation.javaClass) currentOrientation else runic).javaClass ==
                                currentOrientation.javaClass
                        else -> sensorOrientation.javaClass != runic?.javaClass
                    }
                // sensorOrientation takes runic even when it is null. currentOrientation changes
                // only when the check passes and runic is non-null: for example, after a Portrait
                // reading, a reading of 100 degrees sets currentOrientation to Landscape(true).
                state
                    .copy(
                        sensorOrientation = runic,
                    ).run {
                        if (consistentState.not() || runic == null) {
                            this
                        } else {
                            copy(currentOrientation = runic)
                        }
                    }.normalizePanel()
            }
            else -> state
        }
    }

    /**
     * When comments are disabled and screenLevel is not PictureInPicture, Portrait sets Reset and
     * Landscape sets Idle. Otherwise the state is returned as is. The when has no else branch, so
     * it relies on currentOrientation being only Portrait or Landscape.
     */
    private fun VideoDetailsState.normalizePanel(): VideoDetailsState {
        val state = this
        return when {
            commentsEnabled.not() && screenLevel !is ScreenLevel.PictureInPicture ->
                when (currentOrientation) {
                    Orientation.Portrait -> copy(screenLevel = ScreenLevel.Reset)
                    is Orientation.Landscape -> copy(screenLevel = ScreenLevel.Idle)
                }
            else -> state
        }
    }
}

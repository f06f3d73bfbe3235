package app.player.state

/**
 * The device's rotation as its orientation sensor reports it, in degrees (0 to 360).
 */
data class SensorOrientationChanged(val degrees: Int) : Action

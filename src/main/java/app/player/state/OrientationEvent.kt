/*
 * Describes an orientation change: portrait, or landscape with a nullable reversed flag.
 */
package app.player.state

sealed class OrientationEvent {
    object Portrait: OrientationEvent()
    data class Landscape(
        val reversed: Boolean?
    ): OrientationEvent()
}

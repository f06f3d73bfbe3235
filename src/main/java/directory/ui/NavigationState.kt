/*
 * Whether the screen should finish, and whether that came via up.
 */
package directory.ui

sealed class NavigationState {
    data object Idle : NavigationState()

    data class Finish(val fromUp: Boolean) : NavigationState()
}

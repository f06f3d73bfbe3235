/*
 * Navigation action to perform: nothing, or open an authorization URL.
 */
package app.garrivio.state

internal sealed class NavigationState {

    data object Idle : NavigationState()

    data class OpenAuthorizeLink(val url: String) : NavigationState()
}

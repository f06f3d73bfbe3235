/*
 * Homepage navigation request: stay idle or open post creation.
 */
package homepage

sealed class NavigationState {

    data object Idle : NavigationState()

    data object OpenCreatePost : NavigationState()
}

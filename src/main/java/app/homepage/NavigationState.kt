/*
 * Navigation the homepage asks for: none, or opening post creation.
 */
package app.homepage

sealed class NavigationState {
    data object Idle : NavigationState()
    data object OpenCreatePost : NavigationState()
}

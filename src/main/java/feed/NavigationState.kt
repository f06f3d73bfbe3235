/*
 * The screen is in one of two navigation positions, the root or a detail view.
 */
package feed

sealed class NavigationState {
    object Root : NavigationState()
    object Detail : NavigationState()
}

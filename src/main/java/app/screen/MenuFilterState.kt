/*
 * Two-state model for a filter menu: closed, or open while holding a LoginResult.
 */
package app.screen

sealed class MenuFilterState {

    data object Idle : MenuFilterState()

    data class Open(val screenState: LoginResult) : MenuFilterState()
}

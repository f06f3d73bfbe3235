package app.visibility

import app.store3.UiState

/**
 * A screen state whose top bar shows its title or not: the visibility reducer
 * (app.reducer3.reducer) sets it from a VisibilityToggleAction.
 */
interface VisibilityToggle : UiState {
    fun withValue(value: Boolean): VisibilityToggle
}

package app.visibility

import app.store3.Action

/**
 * Shows (true) or hides (false) the title of a VisibilityToggle state.
 */
data class VisibilityToggleAction(val value: Boolean) : Action

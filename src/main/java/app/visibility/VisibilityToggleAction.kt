package app.visibility

import app.store3.Action2

/**
 * Shows (true) or hides (false) the title of a VisibilityToggle state; a shared action, which
 * the stores' shared reducers (app.reducer3) take.
 */
data class VisibilityToggleAction(val value: Boolean) : Action2

package app.editable

import app.store3.UiState

/**
 * A screen state that carries whether the user may edit what it shows (the shortcuts section's
 * "manage" entry); withEditable returns the state with the flag set.
 */
interface EditableStateUpdater : UiState {
    val editable: Boolean

    fun withEditable(editable: Boolean): EditableStateUpdater
}

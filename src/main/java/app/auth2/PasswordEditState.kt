package app.auth2

import app.util3.ErrorMessage

/**
 * The possible results when editing the password on a sign in form.
 */
sealed class PasswordEditState {

    /**
     * State indicating that the view is idle.
     */
    object Idle : PasswordEditState()

    /**
     * State indicating that the view is editing the user password.
     */
    data class Edit(val isValid: Boolean, val error: ErrorMessage?) : PasswordEditState()

    /**
     * State indicating that the view is redy to submit the user password.
     */
    object Ready : PasswordEditState()
}

package app.auth2

import app.util3.ErrorMessage

/**
 * The possible results when editing the email address on the view.
 */
sealed class EditState {

    /**
     * State indicating that the view is empty.
     */
    object Empty : EditState()

    /**
     * State indicating that the view is editing the user address email.
     */
    data class EditEmail(val isValid: Boolean, val firstSignInLink: String? = null) : EditState()

    /**
     * State indicating that the view is editing the user password.
     */
    data class EditPassword(val isValid: Boolean, val error: ErrorMessage?) : EditState()
}

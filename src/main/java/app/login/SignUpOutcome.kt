/*
 * Sealed sign-up result: either success, or an error carrying an ErrorItem.
 */
package app.login

import app.error.ErrorItem

sealed class SignUpOutcome {

    data object Success : SignUpOutcome()

    data class Error(val error: ErrorItem) : SignUpOutcome()
}

/*
 * Sealed sign-in results; the error-bearing cases carry an ErrorItem, so a when over them can be
 * exhaustive.
 */
package app.login

import app.error.ErrorItem

sealed class SignInOutcome {

    data object Success : SignInOutcome()

    data class SuccessWithError(private val error: ErrorItem) : SignInOutcome()

    data object UserNotFound : SignInOutcome()

    data class Error(val error: ErrorItem) : SignInOutcome()
}

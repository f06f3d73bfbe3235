/*
 * Outcome of an OTP request: Error carries an ErrorItem, and Success carries nothing.
 */
package auth.otp

import app.error.ErrorItem

sealed class AuthResult {
    data class Error(val error: ErrorItem) : AuthResult()

    data object Success : AuthResult()
}

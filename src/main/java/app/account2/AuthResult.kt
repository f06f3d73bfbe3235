/*
 * Result of an auth call: an error message, or success with no payload.
 */
package app.account2

sealed class AuthResult {

    data class Error(
        val errorMsg: String
    ) : AuthResult()

    object Empty : AuthResult()
}

/*
 * Session outcome: authentication and terms-acceptance flags, or an error message.
 */
package app.account2

sealed class SessionResult {
    data class Data(val isAuthenticated: Boolean, val hasAcceptedTermsAndConditions: Boolean) : SessionResult()
    data class Error(val error: String) : SessionResult()
}

package com.calvinor.android.http.model.request

/**
 * Exchanges the session token of an SSO sign-in for an organization token.
 */
data class TokenGetRequest(
    val ssoToken: String
)

package com.calvinor.android.http.model.request

/**
 * Exchanges the temporary code of a sign-in link for an organization token.
 */
data class OtpTokenRequest(
    val tempCode: String
)

package com.calvinor.android.http.model.request

/**
 * Looks up the organizations, and their identity providers, of an e-mail address.
 */
data class OrganizationSendRequest(
    val email: String
)

package com.calvinor.android.http.model.request

/**
 * Lists the identity providers of an organization.
 */
data class IdentityProviderListFromOrganizationRequest(
    val organizationId: String
)

package com.calvinor.android.http.model.request

/**
 * Asks for the sign-in guidelines of the organization with this id or slug.
 */
data class OrganizationRequest(
    val idOrSlug: String
)

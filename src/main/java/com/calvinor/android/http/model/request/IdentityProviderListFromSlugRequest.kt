package com.calvinor.android.http.model.request

/**
 * Lists the identity providers of the organization with this slug.
 */
data class IdentityProviderListFromSlugRequest(
    val slug: String
)

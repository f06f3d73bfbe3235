/*
 * Groups the IDs for one authorize-URL request, with a generated default call ID.
 */
package com.calvinor.android.http.model.request

data class GetSocialNetworkAuthorizeUrlRequest(
    val callId: String = CallIdGenerator.generate(),
    val organizationId: String,
    val socialNetworkId: String
)

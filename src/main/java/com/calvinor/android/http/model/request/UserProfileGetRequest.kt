/*
 * Identifies a user profile to fetch within an organization.
 */
package com.calvinor.android.http.model.request

data class UserProfileGetRequest(
    val callId: String = CallIdGenerator.generate(),
    val id: String,
    val organizationId: String
)

/*
 * Parameters for listing likes on an entity; defaults ask for 30 results, hide hidden items and
 * filter to enabled.
 */
package com.calvinor.android.http.model.request

data class UserLikeListRequest(
    val callId: String = CallIdGenerator.generate(),
    val cursor: String? = null,
    val maxResults: Int? = 30,
    val lang: String? = null,
    val entityId: String?,
    val entityType: String?,
    val showHidden: Boolean? = false,
    val status: String? = "enabled"
)

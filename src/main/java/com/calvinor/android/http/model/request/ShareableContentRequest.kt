package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiShareableStatus
import com.squareup.moshi.JsonClass

/** Request to get the shareable contents of an organization
 *
 * @param organizationId The identifier of the organization
 * @param statuses The [List] of [com.calvinor.android.http.model.ApiShareableStatus] of the requested contents
 * @param contentInternalId The internal identifier of the content
 * @param maxResults max number of items in the list.
 * */
@JsonClass(generateAdapter = true)
data class ShareableContentRequest(
        val callId: String = CallIdGenerator.get(),
        val organizationId: String,
        val statuses: List<ApiShareableStatus> = listOf(ApiShareableStatus.LIVE),
        val contentInternalId: String,
        val maxResults: Int = 100
)

/*
 * Admin flags read from JSON; either one is null when its field is absent.
 */
package com.calvinor.android.http.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiAdminPermissionsResponse(
    val isCommunityAdmin: Boolean?,
    val isSiteAdmin: Boolean?
) : ApiResponse()

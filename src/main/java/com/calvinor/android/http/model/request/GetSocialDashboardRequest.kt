package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Asks for a page of the user's social advocacy dashboard: maxResults items after the cursor of the last page. */
@JsonClass(generateAdapter = true)
data class GetSocialDashboardRequest(
    val maxResults: Int,
    val cursor: String? = null,
)

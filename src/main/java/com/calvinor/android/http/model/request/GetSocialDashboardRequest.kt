package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** Asks for the user's social advocacy dashboard. */
@JsonClass(generateAdapter = true)
class GetSocialDashboardRequest

package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiEvent
import com.squareup.moshi.JsonClass

/** The events that a call asked for by id. */
@JsonClass(generateAdapter = true)
data class ApiEventListResponse(val items: List<ApiEvent>)

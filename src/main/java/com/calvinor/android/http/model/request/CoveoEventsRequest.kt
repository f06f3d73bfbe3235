package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/** One batch of search analytics events. */
@JsonClass(generateAdapter = true)
data class CoveoEventsRequest(val events: List<CoveoEventRequest>)

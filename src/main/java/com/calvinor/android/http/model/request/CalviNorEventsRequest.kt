package com.calvinor.android.http.model.request

import com.squareup.moshi.JsonClass

/**
 * Serialized by the generated CalviNorEventsRequestJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class CalviNorEventsRequest(val events: List<CalviNorEventRequest>)

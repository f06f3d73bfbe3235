/*
 * Models the three kinds of analytics event. Each pairs a nullable id with a typed request
 * payload, and Moshi finds each kind's JSON adapter by its class name.
 */
package com.calvinor.android.analytics.domain.model

import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.PlayEventRequest
import com.squareup.moshi.JsonClass

sealed class AnalyticEvent {
    @JsonClass(generateAdapter = true)
    data class CalviNor(
        val id: Long?,
        val request: CalviNorEventRequest
    ): AnalyticEvent()

    @JsonClass(generateAdapter = true)
    data class Coveo(
        val id: Long?,
        val request: CoveoEventRequest
    ): AnalyticEvent()

    /**
     * Unlike the other two kinds, Play also holds the URL the event is tied to, and that URL is
     * non-null.
     */
    @JsonClass(generateAdapter = true)
    data class Play(
        val id: Long?,
        val analyticsUrl: String,
        val request: PlayEventRequest
    ): AnalyticEvent()
}

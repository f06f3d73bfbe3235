/*
 * Pairs an organizationId with a list of eventIds; callId is generated when not supplied.
 */
package com.calvinor.android.http.model.request

data class EventListRequest(
    val callId: String = CallIdGenerator.generate(),
    val organizationId: String,
    val eventIds: List<String>,
)

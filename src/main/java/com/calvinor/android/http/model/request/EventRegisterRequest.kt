/*
 * Carries the requested ApiRegistrationStatus for one eventId within an organization; callId is
 * generated when not passed.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiRegistrationStatus

data class EventRegisterRequest(
    val callId: String = CallIdGenerator.generate(),
    val organizationId: String,
    val eventId: String,
    val newState: ApiRegistrationStatus,
)

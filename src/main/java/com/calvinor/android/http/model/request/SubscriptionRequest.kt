package com.calvinor.android.http.model.request

/** Names one comment to mark or unmark as relevant, with the call id the endpoints take. */
data class SubscriptionRequest @JvmOverloads constructor(
    val id: String?,
    val callId: String = CallIdGenerator.generate(),
)

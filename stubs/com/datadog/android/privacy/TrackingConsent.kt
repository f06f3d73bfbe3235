package com.datadog.android.privacy

/**
 * Stand-in for the Datadog Android SDK's tracking consent (see com.datadog.android.Datadog).
 */
enum class TrackingConsent {
    GRANTED,
    NOT_GRANTED,
    PENDING
}

package com.datadog.android

import android.content.Context
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent

/**
 * Stand-in for the Datadog Android SDK, which is not served here: nothing is sent anywhere. It
 * keeps whether it was initialized, the settings it was given, the tracking consent and the user
 * info; the loggers read the consent and keep or drop their entries by it.
 */
object Datadog {

    private var initialized = false

    @Volatile
    internal var trackingConsent: TrackingConsent = TrackingConsent.PENDING
        private set

    internal var credentials: Credentials? = null
        private set

    internal var configuration: Configuration? = null
        private set

    internal var userInfo: Map<String, Any?> = emptyMap()
        private set

    @JvmStatic
    @Synchronized
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: TrackingConsent
    ) {
        // As the SDK does, a second initialization is ignored.
        if (initialized) return
        this.credentials = credentials
        this.configuration = configuration
        this.trackingConsent = trackingConsent
        initialized = true
    }

    @JvmStatic
    @Synchronized
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun setTrackingConsent(consent: TrackingConsent) {
        trackingConsent = consent
        // Data kept while consent was pending is dropped once it is refused.
        if (consent == TrackingConsent.NOT_GRANTED) com.datadog.android.log.Logger.dropPending()
    }

    @JvmStatic
    fun setUserInfo(
        id: String? = null,
        name: String? = null,
        email: String? = null,
        extraInfo: Map<String, Any?> = emptyMap()
    ) {
        userInfo = mapOf("id" to id, "name" to name, "email" to email) + extraInfo
    }
}

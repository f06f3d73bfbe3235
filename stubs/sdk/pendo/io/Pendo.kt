package sdk.pendo.io

import android.app.Application

/**
 * Stand-in for Pendo's Android SDK, which is not served here: nothing is sent anywhere. It keeps
 * the key it was set up with, the session (visitor, account and their data; a session with no
 * visitor is anonymous) and the events tracked in it.
 */
object Pendo {

    /** One tracked event with its properties. */
    data class TrackedEvent(val name: String, val properties: Map<String, Any?>)

    private var apiKey: String? = null

    internal var visitorId: String? = null
        private set
    internal var accountId: String? = null
        private set
    internal var visitorData: Map<String, Any?> = emptyMap()
        private set
    internal var accountData: Map<String, Any?> = emptyMap()
        private set

    /** The events tracked in the current session, oldest first. */
    internal val events = mutableListOf<TrackedEvent>()

    @JvmStatic
    @Synchronized
    fun setup(application: Application, apiKey: String, options: Any?, callback: Any?) {
        this.apiKey = apiKey
    }

    @JvmStatic
    @Synchronized
    fun startSession(
        visitorId: String?,
        accountId: String?,
        visitorData: Map<String, Any?>?,
        accountData: Map<String, Any?>?
    ) {
        // A session needs the SDK set up first; before that the call is ignored.
        if (apiKey == null) return
        this.visitorId = visitorId
        this.accountId = accountId
        this.visitorData = visitorData.orEmpty()
        this.accountData = accountData.orEmpty()
        events.clear()
    }

    @JvmStatic
    @Synchronized
    fun track(event: String, properties: Map<String, Any?>) {
        // Events outside a session, or in an anonymous one, are not recorded.
        if (apiKey == null || visitorId == null) return
        events += TrackedEvent(event, properties)
    }
}

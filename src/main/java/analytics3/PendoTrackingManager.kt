/*
 * Sends owner changes and public analytics events to the Pendo SDK, gated by a feature toggle.
 * onEvent changes the enabled flag only when the toggle value differs from it. Turning on with a
 * non-null owner starts an identified session through initPendo, and turning off starts a session
 * with no visitor data. While enabled, onScreen sends USER_ACTION and SCREEN_VIEW events tagged
 * with appType and drops a SCREEN_VIEW equal to the last one sent. SDK calls run in coroutines on
 * the IO dispatcher, and enabled and lastEvent are read and written under a lock on this instance.
 */
package analytics3

import android.app.Activity
import android.app.Application
import android.content.Context
import app.auth.Owner
import app.di3.ResourceIds
import app.feature4.FeatureToggle
import app.helpers.DispatcherProvider
import app.helpers.ErrorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sdk.pendo.io.Pendo
import timber.log.Timber

class PendoTrackingManager @JvmOverloads constructor(
    private val context: Context,
    private val debugLogging: Boolean = false,
    dispatcherProvider: DispatcherProvider
) : AnalyticsListener {

    private var owner: Owner? = null
    /**
     * Set by the first initPendo run; it decides whether Pendo.setup is called before the session
     * is started.
     */
    private var initialized = false
    private var enabled = false
    private var lastEvent: AnalyticsEvent2? = null
    private val scope = CoroutineScope(dispatcherProvider.io())
    /**
     * Added to every tracked event's parameters as appType; nothing shown here changes it from the
     * generic value.
     */
    private var appType: String = ClientType.GENERIC.value

    /**
     * Used when the toggle turns off: starts a session with null visitor, account and metadata
     * instead of the owner's identity.
     */
    private fun startSession() {
        scope.launch {
            if (debugLogging) Timber.tag("PendoTrackingManager").d("disablePendo")
            Pendo.startSession(
                null,
                null,
                null,
                null  )
        }
    }

    private fun initPendo(owner: Owner) {
        scope.launch {
            // Super admins are reported with the platform admin role, and everyone else as basic.
            val role = if (owner.currentAccount.isSuperAdmin)
                UserRole.PLATFORM_ADMIN.value
            else
                UserRole.BASIC.value
            // Joins organization id and account id with an underscore, e.g. organization 42 and
            // account 7 give "42_7", so one account in two organizations gives two visitors.
            val visitorId = "${owner.organizationInfo.id}_${owner.currentAccount.id}"
            val accountId = owner.organizationInfo.id
            val visitorData = mapOf(
                "role" to role
            )
            val accountData = mapOf(
                "name" to owner.organizationInfo.name
            )

            // The SDK is set up with the application context and the key from resources only on
            // the first call; later owners reuse that setup and only start a new session.
            if (!initialized) {
                initialized = true

                if (debugLogging) Timber.tag("PendoTrackingManager").d("initPendo initSDK")
                Pendo.setup(
                    context.applicationContext as Application,
                    context.getString(ResourceIds.pendoApiKey),
                    null,
                    null
                )
                Pendo.startSession(visitorId, accountId, visitorData, accountData)
            } else {
                if (debugLogging) Timber.tag("PendoTrackingManager").d("initPendo switchVisitor")
                Pendo.startSession(visitorId, accountId, visitorData, accountData)
            }

            if (debugLogging) Timber.tag("PendoTrackingManager").i("initPendo visitorId=$visitorId")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("initPendo accountId=$accountId")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("initPendo visitorData=$visitorData")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("initPendo accountData=$accountData")
        }
    }

    /**
     * Configures Pendo Analytics for the given owner. Whether Pendo is active is controlled
     * by a feature toggle.
     */
    override fun onEvent(owner: Owner?) {
        this.owner = owner
        // The toggle is read on the calling thread, before the coroutine is launched, and that
        // value is used for the whole decision.
        val isPendoEnabled = FeatureToggle.PENDO_ANALYTICS.isEnabled()

        if (debugLogging) Timber.tag("PendoTrackingManager").d("configureOwner: isPendoEnabled=$isPendoEnabled")

        scope.launch {
            synchronized(this@PendoTrackingManager) {
            // Nothing happens while the toggle matches the current state, so a new owner arriving
            // while Pendo is already enabled does not start a new session.
            if (isPendoEnabled != enabled) {
                if (isPendoEnabled) {
                    // An enabled toggle with a null owner waits for the next owner event.
                    if (owner != null) {
                        enabled = true
                        initPendo(owner)
                    }
                } else {
                    enabled = false
                    startSession()
                }
            }
            }
        }
    }

    override fun onScreen(publicEvent: AnalyticsEvent2) {
        // Events rejected by ApiSlug.shouldTrack are dropped before any coroutine starts.
        if (!ApiSlug.shouldTrack(publicEvent)) return


        scope.launch {
            if (debugLogging) Timber.tag("PendoTrackingManager").d("trackPublicEvent")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("trackPublicEvent eventTag=${publicEvent.eventName}")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("trackPublicEvent eventType=${publicEvent.category}")
            if (debugLogging) Timber.tag("PendoTrackingManager").i("trackPublicEvent parameters=${publicEvent.params()}")

            synchronized(this@PendoTrackingManager) {
            // Only screen views are deduplicated, so two equal USER_ACTION events are both sent.
            // For data class events, equality compares constructor values, so the same screen with
            // different parameters counts as new.
            val isSameEvent = lastEvent == publicEvent && publicEvent.category == EventCategory.SCREEN_VIEW
            if (enabled && !isSameEvent) {
                // Only screen views update lastEvent, so an action in between does not reset the
                // check: screen A, then an action, then screen A sends the second A nowhere.
                if(publicEvent.category == EventCategory.SCREEN_VIEW){
                    lastEvent = publicEvent
                }

                when(publicEvent.category){
                    EventCategory.USER_ACTION -> {
                        // If an event already has an appType key, the added pair replaces its
                        // value.
                        Pendo.track(
                            publicEvent.eventName,
                            publicEvent.params() + ("appType" to appType)
                        )
                    }
                    EventCategory.SCREEN_VIEW -> {
                        Pendo.track(
                            publicEvent.eventName,
                            publicEvent.params() + ("appType" to appType)
                        )
                    }
                    // VIEW events are never sent to Pendo; each one is reported through ErrorUtils
                    // instead.
                    EventCategory.VIEW -> {
                        ErrorUtils.report("Event for looker only")
                    }
                }

            } else {
                if (debugLogging) Timber.tag("PendoTrackingManager").w("trackPublicEvent ignored! Cause: isEnabled=$enabled isSameEvent=$isSameEvent")
            }
            }
        }
    }

    /**
     * Pendo receives nothing from this callback or from the two below.
     */
    override fun onAction(trackable: Trackable, trackingSenderId: String) {
    }

    override fun onSocialShare(activity: Activity, screen: Screen, trackingSenderId: String) {
    }

    override fun onPageView(privateEvent: AnalyticsEvent) {
    }
}

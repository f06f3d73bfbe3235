/*
 * Turns screen events into CalviNor requests and queues them in the local analytics event store.
 * The app, device, locale and timezone context and a random session id are built once per instance
 * and reused in every request. onScreen drops a screen view equal to the previous event and
 * records the event as lastEvent. It then maps the event with toAction and inserts the request
 * from an IO-dispatcher coroutine. Events that map to null are dropped. onEvent stores the owner
 * in session, and the other callbacks do nothing.
 */
package analytics3

import android.app.Activity
import android.os.Build
import app.auth.Owner
import com.calvinor.android.analytics.domain.model.AnalyticEvent
import com.calvinor.android.http.model.request.CalviNorEventRequest
import analytics.AnalyticEventStore
import analyticsdomain.AppInfoDataSource
import app.helpers.DispatcherProvider
import installation.InstallationIdDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.analytics.mapper.toAction
import kotlinx.datetime.Clock
import timber.log.Timber
import app.time.Timestamp
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

class InternalAnalyticsTracker(
    private val analyticsLocalDataSource: AnalyticEventStore,
    installationIdDataSource: InstallationIdDataSource,
    dispatcherProvider: DispatcherProvider,
    appInfoDataSource: AppInfoDataSource
) : AnalyticsListener {

    private val scope: CoroutineScope =
        CoroutineScope(dispatcherProvider.io())
    private var session: Owner? = null
    /**
     * Locale and timezone are read from the defaults once, at construction, so a later change on
     * the device does not reach requests from this instance.
     */
    private val context: CalviNorEventRequest.Context =
        CalviNorEventRequest.Context(
            app = CalviNorEventRequest.Context.App(
                version = appInfoDataSource.appVersionName,
                build = appInfoDataSource.appId,
                branding = appInfoDataSource.trackingBrandingName
            ),
            locale = Locale.getDefault().language,
            timezone = TimeZone.getDefault().id,
            os = CalviNorEventRequest.Context.OS(
                version = Build.VERSION.SDK_INT.toString()
            ),
            device = CalviNorEventRequest.Context.Device(
                id = installationIdDataSource.getInstallationId(),
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL
            )
        )
    /**
     * Random for each tracker instance, so all requests from one instance share it and a new
     * instance starts a new session.
     */
    private val sessionId = UUID.randomUUID().toString()
    private val debugEnabled = false
    /**
     * Holds the last event that passed the duplicate check, whether or not it mapped to an action,
     * and is compared with equals.
     */
    private var lastEvent: AnalyticsEvent2? = null

    override fun onAction(trackable: Trackable, trackingSenderId: String) {

    }

    override fun onScreen(publicEvent: AnalyticsEvent2) {
        if (debugEnabled) {
            Timber.tag("trackPublicEvent")
            Timber.d("trackPublicEvent eventTag=${publicEvent.eventName}")
            Timber.d("trackPublicEvent eventType=${publicEvent.category}")
            Timber.d("trackPublicEvent parameters=${publicEvent.params()}")
        }
        // A screen view identical to the previous event is tracked only once
        val isSameEvent =
            lastEvent == publicEvent && publicEvent.category == EventCategory.SCREEN_VIEW
        if (isSameEvent) {
            if (debugEnabled) {
                Timber.w("trackPublicEvent ignored! Cause: isSameEvent=$isSameEvent")
            }
            return
        }
        // Set before mapping, so an event that toAction maps to null still replaces the previous
        // event for the next duplicate check.
        lastEvent = publicEvent

        publicEvent.toAction()
            ?.let {
                scope.launch {
                    val request = CalviNorEventRequest(
                        sessionId = sessionId,
                        action = it,
                        performedAt = Timestamp.of(Clock.System.now().toEpochMilliseconds()),
                        context = context
                    )
                    analyticsLocalDataSource.insert(
                        AnalyticEvent.CalviNor(
                            null,
                            request = request
                        )
                    )
                }
            }
    }

    override fun onPageView(privateEvent: AnalyticsEvent) {
    }

    override fun onSocialShare(activity: Activity, screen: Screen, trackingSenderId: String) {

    }

    override fun onEvent(owner: Owner?) {
        session = owner
    }

}

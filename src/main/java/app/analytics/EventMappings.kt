/*
 * Converts app values into analytics types. A device-type mapping sends the four known device
 * types to their analytics counterparts and all others to OTHER. A lenient source parser catches
 * the parse failure and logs it at error level for the user audience. In that case it returns null
 * instead of letting the exception escape.
 */
package app.analytics

import app.user.DeviceType
import events.AnalyticsEvent
import provider.AnalyticsProvider
import request.EventLogger
import java.util.Locale
import java.util.NoSuchElementException

/** Maps a [DeviceType] to its [AnalyticsEvent.DeviceType], falling back to [AnalyticsEvent.DeviceType.OTHER]. */
fun DeviceType.toAnalyticsDevice(): AnalyticsEvent.DeviceType = when (this) {
    DeviceType.MOBILE -> AnalyticsEvent.DeviceType.MOBILE
    DeviceType.TABLET -> AnalyticsEvent.DeviceType.TABLET
    DeviceType.TV -> AnalyticsEvent.DeviceType.TV
    DeviceType.DESKTOP -> AnalyticsEvent.DeviceType.DESKTOP
    else -> AnalyticsEvent.DeviceType.OTHER
}

fun AnalyticsEvent.EventSource.Companion.parseSource(source: String): AnalyticsEvent.EventSource? = try {
        // Throws NoSuchElementException for an unknown source
        parse(source)
    } catch (e: NoSuchElementException) {
        AnalyticsProvider.eventLogger().log(
            severity = EventLogger.Severity.ERROR,
            audience = EventLogger.Audience.USER,
            message = String.format(Locale.US, "You are using an unknown source %s for your events", source),
            throwable = e,
        )
        // Callers get null for an unrecognised source and must handle the missing source
        // themselves.
        null
    }

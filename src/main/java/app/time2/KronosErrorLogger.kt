/*
 * Sync listener that logs only sync errors, as ERROR events in the maintainer category tagged with
 * the host; the start and time-difference callbacks do nothing.
 */
package app.time2

import analytics.AnalyticsProvider
import kronos.SyncListener
import request.EventLogger

internal class KronosErrorLogger : SyncListener {
    override fun onSyncStarted(host: String) {
    }

    override fun reportError(host: String, throwable: Throwable) {
        AnalyticsProvider.get().log(EventLogger.Level.ERROR, EventLogger.Category.MAINTAINER, "Kronos onError @host:$host", throwable)
    }

    override fun onTimeDifference(host: Long, offset: Long) {
    }
}

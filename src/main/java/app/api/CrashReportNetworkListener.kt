/*
 * Keeps the callId of each in-flight request, keyed by request id, and publishes them joined to
 * OwnerCrashReporter whenever the map changes. onRequest adds an entry, and onResponse schedules
 * its removal ten seconds later on a dedicated HandlerThread, so calls that just finished stay in
 * reports briefly. Both paths change the map and publish under the same lock, since removal runs
 * on the handler thread.
 */
package app.api

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import app.helpers.OwnerCrashReporter
import okhttp3.HttpUrl
import okhttp3.MediaType

class CrashReportNetworkListener : AbstractLoggingInterceptor() {
    private val lock = Any()
    private val pendingCallIds = HashMap<Int, String?>()
    private val handler: Handler

    init {
        val thread = HandlerThread("CrashReportNetworkHandlerThread")
        thread.start()
        handler = Handler(thread.looper)
    }

    override fun onRequest(
        id: Int,
        method: String,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyState,
        mediaType: MediaType?,
    ) {
        // A callId query parameter takes precedence over a callId header; only the first value is
        // kept, and requests with neither are not tracked.
        var callId = url.queryParameterValues("callId")
        if (callId.isEmpty()) {
            callId = listOfNotNull(headers["callId"])
        }
        if (callId.isNotEmpty()) putCallId(id, callId[0])
    }

    override fun onResponse(
        id: Int,
        statusCode: Int,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyState,
        mediaType: MediaType?,
        tookMillis: Long,
    ) {
        scheduleRemoval(id)
    }

    private fun putCallId(id: Int, callId: String?) {
        synchronized(lock) {
            pendingCallIds[id] = callId
            reportPendingCalls()
        }
    }

    private fun scheduleRemoval(id: Int) {
        handler.postDelayed({ removeCallId(this, id) }, retryDelay())
    }

    /** How long a finished call id stays in the reports: a choice, as no caller gives one. */
    private fun retryDelay(): Long = 10_000L

    companion object {
        @JvmStatic
        private fun removeCallId(listener: CrashReportNetworkListener, id: Int) {
            synchronized(listener.lock) {
                listener.pendingCallIds.remove(id)
                listener.reportPendingCalls()
            }
        }
    }

    private fun reportPendingCalls() {
        val callIds = pendingCallIds.values
        // Example: ids a and b give "a, b" in HashMap order, not request order; an empty map sends
        // null.
        val collatedCallIds = if (callIds.isEmpty()) null else TextUtils.join(", ", callIds)
        OwnerCrashReporter.setLastCallIds(collatedCallIds)
    }
}

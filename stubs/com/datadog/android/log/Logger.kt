package com.datadog.android.log

import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.privacy.TrackingConsent

/**
 * Stand-in for the Datadog Android SDK's logger (see com.datadog.android.Datadog): nothing is sent
 * anywhere. Each entry carries the logger's attributes and its own; it is written to logcat when
 * the logger was built so, and kept while the consent is granted or pending (dropped when refused).
 */
class Logger private constructor(
    private val networkInfoEnabled: Boolean,
    private val logcatLogsEnabled: Boolean
) {

    /** One log entry as the SDK would send it. */
    data class Entry(
        val priority: Int,
        val message: String,
        val throwable: Throwable?,
        val attributes: Map<String, Any?>,
        val pending: Boolean
    )

    private val attributes = LinkedHashMap<String, Any?>()

    fun addAttribute(key: String, value: String?) {
        synchronized(attributes) { attributes[key] = value }
    }

    fun addAttribute(key: String, value: Int) {
        synchronized(attributes) { attributes[key] = value }
    }

    fun d(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) =
        log(Log.DEBUG, message, throwable, attributes)

    fun i(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) =
        log(Log.INFO, message, throwable, attributes)

    fun w(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) =
        log(Log.WARN, message, throwable, attributes)

    fun e(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) =
        log(Log.ERROR, message, throwable, attributes)

    private fun log(priority: Int, message: String, throwable: Throwable?, own: Map<String, Any?>) {
        if (logcatLogsEnabled) Log.println(priority, TAG, message)
        val consent = Datadog.trackingConsent
        if (consent == TrackingConsent.NOT_GRANTED) return
        val all = synchronized(attributes) { LinkedHashMap(attributes) } + own
        synchronized(entries) {
            entries += Entry(priority, message, throwable, all, consent == TrackingConsent.PENDING)
        }
    }

    class Builder {
        private var networkInfoEnabled = false
        private var logcatLogsEnabled = true

        fun setNetworkInfoEnabled(enabled: Boolean): Builder = apply { networkInfoEnabled = enabled }

        fun setLogcatLogsEnabled(enabled: Boolean): Builder = apply { logcatLogsEnabled = enabled }

        fun build(): Logger = Logger(networkInfoEnabled, logcatLogsEnabled)
    }

    internal companion object {
        private const val TAG = "Datadog"

        /** What the loggers of this process kept, oldest first. */
        val entries = mutableListOf<Entry>()

        fun dropPending() {
            synchronized(entries) { entries.removeAll { it.pending } }
        }
    }
}

/*
 * Forwards app log entries, tracking-consent changes and user identity to the Datadog SDK, and
 * queues each request made before the SDK is initialized. setup initializes the SDK on an IO
 * coroutine with consent PENDING, builds the shared Logger, then replays the queue in insertion
 * order. It holds the same lock that init, release, logEvent and setListener hold while they
 * choose between acting now and queuing. Work that runs now launches its SDK call on the IO scope,
 * so callers return before it happens. report maps a Log2 to an AppError and takes the setListener
 * path.
 */
package app.datadog

import android.content.Context
import app.error2.AppError
import app.error2.LogLevel
import app.error2.LogManager
import app.logging2.Log2
import app.mapper.AppErrorMapper
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.log.Logger
import com.datadog.android.privacy.TrackingConsent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatadogLogger(
    private val datadog: Provider<*>, private val datadogClientToken: String, private val datadogAppId: String
) : LogManager {
    /**
     * Every SDK call is launched here, and the IO dispatcher is multi-threaded, so two launched
     * calls need not finish in the order they were made.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    // Actions queued until the SDK is initialized
    private val pendingActions: MutableList<(DatadogLogger) -> Unit> = mutableListOf()
    /**
     * Assigned only inside setup's locked block, right after Datadog.initialize; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var logger: Logger

    /**
     * These wrappers give each private action the (DatadogLogger) -> Unit shape the queue stores;
     * setup passes itself as the target when replaying.
     */
    private fun revokeConsentDeferred(target: DatadogLogger) = target.revokeConsent()

    private fun grantConsentDeferred(target: DatadogLogger) = target.grantConsent()

    private fun sendLogDeferred(log: AppError, target: DatadogLogger) = target.sendLog(log)

    private fun setUserDeferred(userId: String, organisationId: String, target: DatadogLogger) =
        target.setUser(userId, organisationId)

    override fun init(): Unit = synchronized(this) {
        // Grant tracking consent
        datadog.get()
        if (Datadog.isInitialized()) {
            grantConsent()
        } else {
            // The queued grant runs at replay, after initialize has set consent to PENDING, so it
            // moves consent to GRANTED.
            pendingActions.add(::grantConsentDeferred)
        }
    }

    override fun setup(context: Context, isDebug: Boolean, versionCode: Int) {
        scope.launch {
            datadog.get()
            // If the SDK is already initialized, nothing is built and the queue is not replayed.
            if (!Datadog.isInitialized()) {
                val configuration = Configuration.Builder(
                    true, false, false, false
                ).useSite(DatadogSite.EU1).build()
                val credentials = Credentials(
                    datadogClientToken, if (isDebug) "dev" else "prod", "", datadogAppId
                )
                datadog.get()
                // Taking the same monitor as init, release, logEvent and setListener means no
                // action can be added while the queue is replayed. Once the block ends,
                // isInitialized is true, so later requests run directly instead of being queued.
                synchronized(this@DatadogLogger) {
                    Datadog.initialize(context, credentials, configuration, TrackingConsent.PENDING)
                    logger = Logger.Builder().setNetworkInfoEnabled(true)
                        .setLogcatLogsEnabled(isDebug).build()
                    // Adding global attributes to the logger instance.
                    logger.addAttribute("native", true.toString())
                    logger.addAttribute("version_code", versionCode)
                    // Each replayed action re-checks isInitialized, which is now true, and
                    // launches its SDK call.
                    pendingActions.forEach { it.invoke(this@DatadogLogger) }
                }
            }
        }
    }

    override fun release(): Unit = synchronized(this) {
        // Set tracking consent to NOT_GRANTED
        datadog.get()
        if (Datadog.isInitialized()) {
            revokeConsent()
        } else {
            pendingActions.add(::revokeConsentDeferred)
        }
    }

    override fun logEvent(userId: String, organisationId: String): Unit = synchronized(this) {
        datadog.get()
        if (Datadog.isInitialized()) {
            setUser(userId, organisationId)
        } else {
            // The lambda captures both IDs so that replay sets the values given at call time.
            pendingActions.add { t -> setUserDeferred(userId, organisationId, t) }
        }
    }

    override fun setListener(log: AppError): Unit = synchronized(this) {
        datadog.get()
        if (Datadog.isInitialized()) {
            sendLog(log)
        } else {
            pendingActions.add { t -> sendLogDeferred(log, t) }
        }
    }

    override fun report(log: Log2) = setListener(AppErrorMapper.map(log))

    private fun revokeConsent() {
        datadog.get()
        if (Datadog.isInitialized()) {
            // Update the consent to NOT_GRANTED
            scope.launch {
                datadog.get()
                Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)
            }
        }
    }

    private fun grantConsent() {
        datadog.get()
        if (Datadog.isInitialized()) {
            // Update the consent to GRANTED
            scope.launch {
                datadog.get()
                Datadog.setTrackingConsent(TrackingConsent.GRANTED)
            }
        }
    }

    private fun sendLog(log: AppError) {
        datadog.get()
        if (Datadog.isInitialized()) {
            // Send the log entry
            scope.launch {
                // Locking the logger keeps the domain attribute and the log call together, so a
                // concurrent send cannot change domain between them. The attribute stays on the
                // logger and is also attached to later entries until the next send overwrites it.
                synchronized(logger) {
                logger.addAttribute("domain", log.domain.name)
                when (log.level) {
                    LogLevel.INFO -> logger.i(log.message, log.cause, log.metadata)
                    LogLevel.WARNING -> logger.w(log.message, log.cause, log.metadata)
                    LogLevel.ERROR -> logger.e(log.message, log.cause, log.metadata)
                    LogLevel.DEBUG -> logger.d(log.message, log.cause, log.metadata)
                }
                }
            }
        }
    }

    private fun setUser(userId: String, organisationId: String) {
        datadog.get()
        if (Datadog.isInitialized()) {
            // Set the available user info
            scope.launch {
                datadog.get()
                // The organisation ID is sent as extra user info under the key "organizationId".
                Datadog.setUserInfo(
                    userId, extraInfo = mapOf("organizationId" to organisationId)
                )
            }
        }
    }
}

/*
 * Holds one process-wide SDK core behind static entry points. Until initialization succeeds, every
 * call goes to a no-op core. A successful initialize swaps in a DatadogCore built from the
 * credentials, the configuration and an instance ID derived from the client token plus site name.
 * Consent updates and user events are forwarded to whichever core is current at the time of the
 * call, so calls made before initialize reach only the no-op core.
 */
package app.init

import analytics.AnalyticsProvider
import android.content.Context
import app.user.UserInfo
import config.Configuration
import config.Credentials
import consent.ConsentStatus
import core.DatadogCore
import core.NoOpSdkCore
import request.EventLogger
import request.SdkCore
import text.expansion.StringTransformer
import text.expansion.StringTransformerImpl
import java.util.concurrent.atomic.AtomicBoolean

object SdkFacade {


    private val initialized = AtomicBoolean(false)
    private var instanceIdGenerator: StringTransformer = StringTransformerImpl()
    private var sdkCore: SdkCore = NoOpSdkCore()

    /**
     * Built on first access only, and it reads sdkCore at that moment. If first accessed before a
     * successful initialize, it receives a null core, because the no-op core is not a DatadogCore.
     */
    private val coreHolder = lazy {
        SdkWrapper(
            telemetry = AnalyticsProvider.getTelemetry(),
            sdkCore = this.sdkCore as? DatadogCore
        )
    }


    @JvmStatic
    fun initialize(
        context: Context,
        credentials: Credentials,
        configuration: Configuration,
        trackingConsent: ConsentStatus) {

        // A repeated call only logs a warning; the existing core and its consent are left
        // unchanged.
        if(initialized.get()) {
            AnalyticsProvider.getLogger().log(EventLogger.Level.WARN, EventLogger.Category.USER,
                "The Datadog library has already been initialized.",
            )

        } else {

            // The ID input is the client token followed directly by the site name; for example,
            // token "abc" and site "us1" give "abcus1". A null result aborts setup.
            val sdkInstanceId: String? = instanceIdGenerator.transform(
                "${credentials.clientToken}${configuration.getCoreConfig().getSite().getSiteName()}")


            if(sdkInstanceId != null) {
                val instance = DatadogCore(
                    context,
                    credentials,
                    configuration,
                    sdkInstanceId
                )

                sdkCore = instance
                // Consent is applied to the new core right after the swap, because any earlier
                // updateTrackingConsent calls reached only the no-op core.
                sdkCore.updateTrackingConsent(trackingConsent)
                // The flag is set only on success, so after a failed attempt isInitialized stays
                // false and initialize can be called again.
                initialized.set(true)

            }
            else {

                AnalyticsProvider.getLogger().log(EventLogger.Level.ERROR, EventLogger.Category.USER,
                    "Cannot create SDK instance ID, stopping SDK initialization.",
                )

                return
            }

        }

    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return initialized.get()
    }

    @JvmStatic
    fun updateTrackingConsent(consent: ConsentStatus) {
        sdkCore.updateTrackingConsent(consent)
    }

    @JvmStatic
    fun sendEvent(
        id: String? = null,
        name: String? = null,
        email: String? = null,
        extraInfo: Map<String, Any?> = mapOf()
    ) {
        // Null arguments are passed into UserInfo as they are.
        sdkCore.sendEvent(
            UserInfo(id, name, email, extraInfo))
    }


    fun getCore(): SdkCore {
        return sdkCore
    }
}

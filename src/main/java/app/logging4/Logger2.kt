package app.logging4

import app.init.SdkFacade
import feature.FeatureConfig
import service.ServiceName
import loghandler.CompositeLogHandler
import loghandler.LocalLogHandler
import loghandler.LogHandler
import loghandler.NoOpLogHandler
import loghandler.RemoteLogHandler
import account.AccountLocalDataSource
import core.DatadogCore
import request.EventLogger
import request.SdkCore
import sampling.SampleRate
import analytics.AnalyticsProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Logger that adds its attributes and tags to every log entry and passes it to a [LogHandler]. */
internal class Logger2(private var handler: LogHandler) {

    /**
     * Concurrent collections let attributes and tags be changed on other threads while log()
     * copies them.
     */
    private val attributes: MutableMap<String, Any> = ConcurrentHashMap()
    private val tags: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * Add a tag for all future logs sent by this logger. Tag should follow the format: `<key>
     * (:<value>)`
     *
     * @param tagValue the content of the tag, following the format: `<key>(:<value>)`
     */
    private fun addTag(tagValue: String) {
        // This is a set, so adding the same tag twice keeps a single entry.
        tags.add(tagValue)
    }

    fun putIntAttribute(key: String, value: Int) {
        attributes[key] = value
    }

    /**
     * Add a tag for all future logs sent by this logger. Tag should follow the format: `<key>:<value>`
     *
     * @param key the key of the tag
     * @param value the value of the tag
     */
    fun addKeyValueTag(key: String, value: String) {
        // For example, key "env" with value "prod" becomes the tag "env:prod".
        addTag("$key:$value")
    }

    /**
     * Sends a log with status [android.util.Log.DEBUG].
     *
     * @param message the message to be sent
     * @param throwable the Throwable related to the message
     * @param attributes the local attributes related to this log. They override global attributes
     * with the same key and are added only to this log entry.
     */
    @JvmOverloads
    fun debug(
            message: String,
            throwable: Throwable? = null,
            attributes: Map<String, Any> = emptyMap()
    ) {
        log(
                android.util.Log.DEBUG,
                message,
                throwable,
                attributes
        )
    }

    @JvmOverloads
    fun error(
            message: String,
            throwable: Throwable? = null,
            attributes: Map<String, Any> = emptyMap()
    ) {
        log(
                android.util.Log.ERROR,
                message,
                throwable,
                attributes
        )
    }

    @JvmOverloads
    fun info(
            message: String,
            throwable: Throwable? = null,
            attributes: Map<String, Any> = emptyMap()
    ) {
        log(
                android.util.Log.INFO,
                message,
                throwable,
                attributes
        )
    }

    @JvmOverloads
    fun log(
            level: Int,
            message: String,
            throwable: Throwable?,
            localAttributes: Map<String, Any>,
            timestamp: Long? = null
    ) {
        // Globals are copied first and local attributes second, so a local value replaces a global
        // one under the same key. For example, global {a=1} with local {a=2} yields {a=2}.
        val mergedAttributes: MutableMap<String, Any> = mutableMapOf()
        mergedAttributes.putAll(attributes)
        mergedAttributes.putAll(localAttributes)
        // The handler gets a copy, so tags added after this call do not change an entry that is
        // already being handled.
        val tagsSnapshot = HashSet(tags)

        handler.handle(
                level,
                message,
                throwable,
                mergedAttributes,
                tagsSnapshot,
                timestamp
        )
    }

    @JvmOverloads
    fun warn(
            message: String,
            throwable: Throwable? = null,
            attributes: Map<String, Any> = emptyMap()
    ) {
        log(
                android.util.Log.WARN,
                message,
                throwable,
                attributes
        )
    }

    /**
     * Builder class for Loggers. With this class you can create instances of [Logger2] with the
     * desired properties by calling its public methods and finally calling the [build]
     * method to get the ready-to-use logger.
     */
    class Builder {
        private var serviceName: String? = null
        private var loggerName: String? = null

        private var localLogEnabled: Boolean = false
        private var networkInfoEnabled: Boolean = false
        private var remoteLoggingEnabled: Boolean = true
        private var bundleWithTraces: Boolean = true
        private var bundleWithRum: Boolean = true
        /**
         * The default of 1.0f is passed on as SampleRate(1.0f) to the remote handler.
         */
        private var samplingRate: Float = 1.0f
        private var loggerLevel = -1

        /**
         * Create a new instance of a [Logger2] instance with the properties provided to this
         * [Builder]. If the Datadog SDK was not initialized by the time this method is called,
         * the remote handler will be a No-Op implementation.
         */
        fun build(): Logger2 {
            // When the core is not a DatadogCore, account and feature config stay null. The remote
            // handler then falls back to NoOp.
            val sdkCore: SdkCore = SdkFacade.core
            val sdkFeature: DatadogCore? = sdkCore as? DatadogCore
            val accountInfo = sdkFeature?.accountDataSource
            val featureConfig = sdkFeature?.featureConfig

            // remote requires DatadogCore, local can handle its nulls
            val handler: LogHandler = when {
                // When both outputs are enabled, each entry goes through a composite of the remote
                // and local handlers.
                remoteLoggingEnabled && localLogEnabled -> {
                    CompositeLogHandler(
                            remoteHandler = createRemoteHandler(sdkFeature, accountInfo, featureConfig),
                            localHandler = createLocalHandler(accountInfo)
                    )
                }
                remoteLoggingEnabled -> {
                    createRemoteHandler(sdkFeature, accountInfo, featureConfig)
                }
                localLogEnabled -> {
                    createLocalHandler(accountInfo)
                }
                else -> {
                    // With both remote and local disabled, log calls have no output.
                    NoOpLogHandler()
                }
            }

            return Logger2(handler)
        }

        private fun createRemoteHandler(
            sdkCore: SdkCore?,
            accountInfo: AccountLocalDataSource?,
            featureConfig: FeatureConfig?
        ): LogHandler {
            // All three values are required. If any is missing, an error goes to AnalyticsProvider
            // and logs sent through this handler are dropped.
            return if (sdkCore != null && accountInfo != null && featureConfig != null) {
                RemoteLogHandler(
                    loggerName = this.loggerName ?: accountInfo.getDefaultLoggerName(),
                    serviceName = ServiceName(this.serviceName ?: accountInfo.getDefaultServiceName()),
                    sdkCore = sdkCore,
                    logsFeature = featureConfig.logsFeature,
                    bundleWithTraces = bundleWithTraces,
                    bundleWithRum = bundleWithRum,
                    sampleRate = SampleRate(samplingRate),
                    isNetworkInfoEnabled = networkInfoEnabled,
                    minLogPriority = loggerLevel
                )
            } else {
                AnalyticsProvider.get().log(
                    EventLogger.Level.ERROR,
                    EventLogger.Target.USER,
                    "You're trying to create a Logger instance, but the SDK was not yet initialized. " +
                        "This Logger will not be able to send any messages. Please initialize the " +
                        "Datadog SDK first before creating a new Logger instance.\n" +
                        "Please add the following code in your application's onCreate() method:\n" +
                        "val credentials = Credentials(\"<CLIENT_TOKEN>\", \"<ENVIRONMENT>\", " +
                        "\"<VARIANT>\", \"<APPLICATION_ID>\")\n" +
                        "Datadog.initialize(context, credentials, configuration, trackingConsent);"
                )
                NoOpLogHandler()
            }
        }

        private fun createLocalHandler(accountInfo: AccountLocalDataSource?): LogHandler {
            // Local logging still works without an initialized core, using "unknown" when no
            // service name is available.
            val actualServiceName = serviceName
                    ?: accountInfo?.getDefaultServiceName()
                    ?: "unknown"

            return LocalLogHandler(
                    serviceName = actualServiceName,
                    enabled = true
            )
        }

        /**
         * Sets whether logs should be sent to the local logger.
         *
         * @param enabled true if logs should be sent to the local logger, false otherwise.
         * By default, local logging is disabled.
         * @return the Builder itself.
         */
        fun setLocalLogEnabled(enabled: Boolean): Builder {
            localLogEnabled = enabled
            return this
        }

        /**
         * Call this method if you wish that each log entry contains the information regarding the
         * network state when the log entry was created.
         *
         * @return the builder object
         */
        fun setNetworkInfoEnabled(enabled: Boolean): Builder =
                apply { networkInfoEnabled = enabled }
    }

    companion object
}

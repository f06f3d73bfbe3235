/*
 * Forwards info and error messages to whatever logger backend the registry currently provides.
 */
package app.logging3

import logbackend.LoggerRegistry
import telemetry.events.Logger
import telemetry.events.NoOpTelemetryListener

class AppLogger {
    fun logInfo(message: String) = logger.info(message)
    fun logError(message: String, e: Throwable?) = logger.error(message, e)

    val logger: Logger
        get() = LoggerRegistry.getBackend() as? Logger ?: NoOpTelemetryListener()
}

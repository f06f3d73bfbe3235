/*
 * Serializes each incoming event, hands the bytes to the given DataWriter, and only after a
 * successful write runs a per-type follow-up step. View events have their bytes saved to a
 * dedicated file, while action, error, analytics and resource events are reported to the
 * registry's Logger backend as a UserAction. Serialization runs outside the lock; the write and
 * the follow-up step run together inside synchronized(this), so concurrent callers on the same
 * instance cannot interleave them.
 */
package logging.lastview

import sdk.api.DataWriter
import request.EventLogger
import sdk.events.ActionEvent
import sdk.events.AnalyticsEvent
import sdk.events.ErrorEvent
import sdk.events.ResourceEvent
import sdk.events.ViewEvent
import sdk.files.FileUtils
import sdk.files.FileWriter
import sdk.persistence.WriteStrategy
import sdk.registry.LoggerRegistry
import sdk.serialization.Serializer
import sdk.serialization.serializeEvent
import telemetry.events.Logger
import telemetry.events.UserAction
import java.io.File
import java.util.Locale

internal class LastViewEventWriter(
    private val serializer: Serializer,
    private val fileWriter: FileWriter,
    private val internalLogger: EventLogger,
    private val lastViewEventFile: File
) : WriteStrategy {
    /**
     * Returns false when serialization yields null or the writer rejects the bytes, and in both
     * cases updateLastViewState is skipped, so the file only ever receives data the writer
     * accepted.
     */
    override fun write(
        writer: DataWriter,
        element: Any,
    ): Boolean {
        val rawData = serializeEvent(serializer, element, internalLogger) ?: return false

        // Holding the instance lock across both the write and the state update keeps file writes
        // in the same order as accepted events when several threads share this writer.
        synchronized(this) {
            val result = writer.write(rawData, null)
            if (result) {
                updateLastViewState(element, rawData)
            }
            return result
        }
    }

    /**
     * Actions are forwarded only when the registry's backend is a Logger; with any other backend
     * the call does nothing.
     */
    private fun reportInternalEvent(component: String, action: UserAction) {
        val eventLoggerBackend = LoggerRegistry.backend()
        if (eventLoggerBackend is Logger) {
            eventLoggerBackend.logAction(component, action)
        }
    }

    private fun writeRawData(rawData: ByteArray) {
        // Check if store path is still available
        val parent = lastViewEventFile.parentFile
        // With no parent or a missing directory, the method logs at INFO for maintainers and
        // returns without touching the file.
        if (parent == null || !FileUtils.checkDirectoryExists(parent)) {
            internalLogger.log(
                EventLogger.Level.INFO,
                EventLogger.Target.MAINTAINER,
                String.format(
                    Locale.US,
                    "Directory structure %s for writing last view event doesn't exist.",
                    lastViewEventFile.parent
                )
            )
            return
        }
        fileWriter.write(lastViewEventFile, rawData, false)
    }

    /**
     * Event types other than the five handled below match no branch and have no effect; only
     * ViewEvent touches the file, and the others only report a UserAction.
     */
    fun updateLastViewState(data: Any, rawData: ByteArray) {

        when (data) {
            is ViewEvent -> {
                writeRawData(rawData)
            }

            is ActionEvent -> {
                val component = data.view.id
                val targetName = data.action.frustration
                // The count is the number of frustration types, or 0 when the action has no
                // frustration; for example, two types give FrustrationAction(2).
                val targetClickCount = targetName?.type?.size ?: 0
                reportInternalEvent(component, UserAction.FrustrationAction(targetClickCount))
            }

            is ErrorEvent -> {
                val component = data.view.id
                reportInternalEvent(component, UserAction.TapAction)
            }

            is AnalyticsEvent -> {
                val fromBackground = data.flags.fromBackground
                // Analytics events flagged as from background are not reported at all; a null flag
                // counts as not from background.
                if (fromBackground == true) return
                val component = data.view.id
                reportInternalEvent(component, UserAction.ScrollAction)
            }

            is ResourceEvent -> {
                val fromBackground = data.flags.fromBackground
                val component = data.view.id
                // Unlike analytics events, resource events are always reported; the flag only
                // picks BackAction (true) over SwipeAction (false or null).
                if (fromBackground == true) {
                    reportInternalEvent(component, UserAction.BackAction)
                } else reportInternalEvent(component, UserAction.SwipeAction)
            }
        }
    }
}

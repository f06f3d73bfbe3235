/*
 * Serializes a RUM event and passes the bytes to a DataWriter under the instance lock, returning
 * false when serialization yields null or the writer rejects the bytes.
 */
package rum.writer

import sdk.api.DataWriter
import request.EventLogger
import sdk.persistence.WriteStrategy
import sdk.rum.RumEvent
import sdk.serialization.Serializer
import sdk.serialization.serializeEvent

internal class RumEventWriter(
    private val serializer: Serializer,
    private val internalLogger: EventLogger
) :
    WriteStrategy {
    override fun write(writer: DataWriter, element: Any): Boolean {
        // Because of the unchecked cast, an element that is not a RumEvent throws
        // ClassCastException instead of returning false.
        return writeEvent(writer, element as RumEvent)
    }

    fun writeEvent(
        writer: DataWriter,
        element: RumEvent
    ): Boolean {
        val rawData = serializeEvent(serializer, element, internalLogger) ?: return false

        synchronized(this) { return writer.write(rawData, null) }
    }
}

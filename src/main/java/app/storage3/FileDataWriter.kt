package app.storage3

import serialization.DataWriter
import serialization.Serializer
import serialization.serializeToBytes
import persistence.FileOrchestrator
import persistence.FilePersistenceConfig
import persistence.FileWriter
import request.EventLogger
import java.util.Locale

/**
 * Abstract [DataWriter] implementation that serializes data and writes it to files.
 *
 * @param fileOrchestrator Implementation of the FileOrchestration being used.
 * @param serializer Implementation of the event [Serializer] being used.
 * @param fileWriter File writer target that writes the serialized data to the file storage.
 * @param internalLogger Internal log target.
 * @param filePersistenceConfig Object with custom configurations of the file storage.
 */
abstract class FileDataWriter(
    private val fileOrchestrator: FileOrchestrator,
    private val serializer: Serializer,
    private val fileWriter: FileWriter,
    private val internalLogger: EventLogger,
    private val filePersistenceConfig: FilePersistenceConfig
) : DataWriter {

    /**
     * Checks whether the [itemSize] doesn't exceed the upper bound defined by the
     * [FilePersistenceConfig.maxItemSize] property.
     *
     * @param itemSize Size of the serialized item/object in bytes.
     * @return Status of the check operation.
     */
    private fun isItemSizeValid(itemSize: Int): Boolean {
        // Sizes equal to maxItemSize are still accepted; only larger items are rejected and
        // logged.
        if (itemSize > filePersistenceConfig.maxItemSize) {
            // The rejection is reported to both the user log and telemetry, not just one target.
            val targets = listOf(EventLogger.Target.USER, EventLogger.Target.TELEMETRY)
            internalLogger.log(
                level = EventLogger.Level.ERROR,
                targets = targets,
                message = String.format(
                    Locale.US,
                    "Can't write data with size %d (max item size is %d)",
                    itemSize,
                    filePersistenceConfig.maxItemSize
                )
            )
            return false
        }
        return true
    }

    /**
     * Serializes data and passes it the [FileWriter] target.
     *
     * @param data Data to write.
     */
    private fun serializeAndWrite(data: Any) {
        // A null result means serialization failed and was already reported to internalLogger, so
        // the element is silently dropped.
        val serializedData = serializer.serializeToBytes(data, internalLogger) ?: return

        // Locks on this writer so concurrent writes do not interleave bytes in the same file.
        synchronized(this) {
            writeBytes(serializedData)
        }
    }

    /**
     * Writes data into the file storage.
     *
     * @param data Data to write.
     * @return Result of the write operation.
     */
    private fun writeBytes(data: ByteArray): Boolean {
        // The size check runs before asking for a writable file, so oversized items never create
        // directories or files.
        if (!isItemSizeValid(data.size)) {
            return false
        }
        // A null file from the orchestrator aborts the write and reports false.
        val file = fileOrchestrator.getWritableFile() ?: return false

        // Passing false asks the writer not to append.
        return fileWriter.writeData(file, data, false)
    }

    // - START - Interface

    /**
     * Writes data directly to persistence storage.
     *
     * @param element Data to write.
     */
    override fun write(element: Any) {
        serializeAndWrite(data = element)
    }

    // - END - Interface

    companion object
}

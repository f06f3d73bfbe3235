package app.compression

import java.io.Closeable
import java.util.zip.Deflater
import okio.ByteString
import okio.DeflaterSink

// Compresses messages with raw DEFLATE and drops the trailing bytes left by the sync flush.
internal class MessageDeflater(private val noContextTakeover: Boolean) : Closeable {
    private val deflatedBuffer = okio.Buffer()

    /**
     * nowrap=true produces raw DEFLATE with no zlib header or checksum, matching the Inflater in
     * MessageInflater.
     */
    private val deflater =
        Deflater(
            Deflater.DEFAULT_COMPRESSION,
            /* nowrap= */
            true,
        )

    private val deflaterSink = DeflaterSink(deflatedBuffer, deflater)

    private fun okio.Buffer.endsWith(string: ByteString): Boolean =
        this.rangeEquals(this.size - string.size, string)

    /**
     * Compress a message in place. Note: The buffer will not be empty after this call. It will be
     * populated by the contents of the compressed message.
     */
    fun compress(buffer: okio.Buffer) {
        // Each call must start with an empty output buffer; otherwise require throws
        // IllegalArgumentException.
        require(deflatedBuffer.size == 0L)

        if (noContextTakeover) {
            // Start every message with a fresh compression context.
            deflater.reset()
        }

        // Feed the whole message to the deflater sink, then flush.
        deflaterSink.write(buffer, buffer.size)
        // The flush ends the output on a byte boundary, which is what produces the tail checked
        // below.
        deflaterSink.flush()

        if (deflatedBuffer.endsWith(DeflateTail.HEX_DECODED)) {
            // Drop the last four bytes; the inflater appends 00 00 ff ff again before inflating.
            val prunedSize = deflatedBuffer.size - 4
            deflatedBuffer.readAndWriteUnsafe().use { cursor ->
                cursor.resizeBuffer(prunedSize)
            }
        } else {
            // When the tail is absent, nothing is removed and a single zero byte is appended
            // instead.
            deflatedBuffer.writeByte(0)
        }
        // Move the compressed bytes back into the caller's buffer.
        buffer.write(deflatedBuffer, deflatedBuffer.size)
    }

    /**
     * Closing the sink also finishes and ends the deflater it wraps.
     */
    override fun close() {
        deflaterSink.close()
    }
}

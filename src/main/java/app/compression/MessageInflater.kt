package app.compression

import java.io.Closeable
import java.util.zip.Inflater
import okio.InflaterSource

// Inflates messages that were compressed with raw DEFLATE and had their sync-flush tail dropped.
internal class MessageInflater(private val noContextTakeover: Boolean) : Closeable {
    private val compressedBuffer = okio.Buffer()

    /**
     * Raw DEFLATE, so the input needs no zlib header.
     */
    private val inflater = Inflater(/* nowrap= */ true)

    private val inflaterSource = InflaterSource(compressedBuffer, inflater)

    /**
     * Inflate a message (only 1 message at a time). Note: The buffer will not be empty after this
     * call. It will be populated by the contents of the decompressed message.
     */
    fun inflate(buffer: okio.Buffer) {
        // Only one message may be in flight; leftover compressed bytes make require throw.
        require(compressedBuffer.size == 0L)
        if (noContextTakeover) {
            // Start every message with a fresh decompression context.
            inflater.reset()
        }

        // The inflater source must be fed until the inflater has read all input.
        compressedBuffer.writeAll(buffer)
        // Re-add the last four bytes of the DEFLATE block that were dropped during compression
        // but are important in the decompression process. See MessageDeflater.
        compressedBuffer.writeInt(0xffff)
        // Example: bytesRead is 100 and a 20-byte message plus 4 tail bytes gives target 124.
        val target = inflater.bytesRead + compressedBuffer.size
        do {
            // Keeps inflating until every written byte, tail included, is consumed; Long.MAX_VALUE
            // sets no per-call limit.
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < target)
    }

    override fun close() {
        inflaterSource.close()
    }
}

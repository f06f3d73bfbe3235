/*
 * Streams an InputStream as a request body in chunks of up to 2048 bytes, reporting cumulative
 * progress to an optional listener after each chunk.
 */
package app.api

import app.helpers.streamLength
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import java.io.InputStream

class InputStreamRequestBody(private val inputStream: InputStream, private val contentType: String, private val listener: ProgressListener?) :
    RequestBody() {
    fun interface ProgressListener {
        fun onProgress(bytes: Long, total: Long)
    }

    /**
     * When the stream length is unknown, -1 is reported, and 0 becomes the progress total.
     */
    override fun contentLength(): Long = inputStream.streamLength ?: -1L

    /**
     * The first writeTo consumes and closes the stream, so OkHttp must not replay this body.
     */
    override fun isOneShot(): Boolean = true

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {
        var transferredBytes = 0L

        try {
            val totalBytes = inputStream.streamLength ?: 0L
            // Each read moves up to BUFFER_SIZE bytes into the sink's buffer, and the flush pushes
            // them on, so progress follows bytes sent. If each read fills its chunk, a 5000-byte
            // stream reports 2048, 4096, then 5000 of 5000.
            while (true) {
                val bytesRead = inputStream.source().read(sink.buffer, BUFFER_SIZE)

                if (bytesRead == -1L) break

                transferredBytes += bytesRead

                sink.flush()
                listener?.onProgress(transferredBytes, totalBytes)
            }
        } finally {
            inputStream.closeQuietly()
        }
    }

    companion object {
        private const val BUFFER_SIZE = 2048L
    }
}

package app.http

import cache.CacheEditor
import network.BodyReader
import network.Headers
import okio.Buffer

object HttpUtils {

    /**
     * Any exception from the action is swallowed, so callers cannot tell whether it ran.
     */
    fun invokeQuietly(action: CacheEditor.Action) {
        try {
            action.run()
        } catch (ignored: Exception) {
            // Ignore best effort operations
        }
    }

    /**
     * Add a header line containing a field name, a literal colon, and a value.
     */
    fun parseAndAddHeader(
        builder: Headers.Builder,
        line: String,
    ): Headers.Builder {
        // Splits at the first colon, so "X: a:b" gives name "X" and value " a:b"; only the name is
        // trimmed.
        val index = line.indexOf(':')
        require(index != -1) { "Unexpected header: $line" }
        builder.add(line.substring(0, index).trim(), line.substring(index + 1))
        return builder
    }

    /** Closes 'closeable', ignoring any checked exceptions. */
    fun closeQuietly(closeable: AutoCloseable) {
        // Runtime exceptions still propagate; only checked exceptions are dropped.
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (ignored: Exception) {
            // Ignore best effort operations
        }
    }

    suspend fun readBodyToBuffer(bodyReader: BodyReader) : Buffer {
        // The reader is closed once the body is copied, even if copying fails.
        return bodyReader.use { rowResponseBodyReader ->
            val buffer = Buffer()

            rowResponseBodyReader.writeTo(buffer)

            buffer
        }
    }
}

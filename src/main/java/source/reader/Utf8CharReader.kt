package source.reader

import reader.CharSource
import okio.BufferedSource

/**
 * Adapts a UTF-8 BufferedSource to a CharSource of UTF-16 chars, splitting supplementary code
 * points into surrogate pairs.
 */
class Utf8CharReader(private val source: BufferedSource) : CharSource {
    /**
     * Holds the low half of a pair that did not fit in the previous call's buffer.
     */
    private var pendingLowSurrogate: Char? = null

    override fun read(buffer: CharArray, off: Int, len: Int): Int {
        var count = 0

        // 1. Handle leftover from previous call (if output buffer was full at 1 slot)
        pendingLowSurrogate?.let {
            // This assumes len is at least 1; with len 0 a pending surrogate is still written to
            // buffer[off].
            buffer[off] = it
            count++
            pendingLowSurrogate = null
        }

        // 2. Decode from source
        while (count < len && !source.exhausted()) {
            val codePoint = source.readUtf8CodePoint()

            // Code points up to 0xFFFF fit in one char. Above that, for example U+1F600 gives v =
            // 0xF600, high 0xD83D and low 0xDE00.
            if (codePoint <= 0xFFFF) {
                buffer[off + count++] = codePoint.toChar()
            } else {
                // Calculate surrogates
                val v = codePoint - 0x10000
                val high = (0xD800 + (v ushr 10)).toChar()
                val low = (0xDC00 + (v and 0x3FF)).toChar()

                // Both halves are written only when two slots remain; otherwise the low half waits
                // for the next call.
                if (count + 1 < len) {
                    buffer[off + count++] = high
                    buffer[off + count++] = low
                } else {
                    buffer[off + count++] = high
                    pendingLowSurrogate = low // Save for next call
                    break // Stop here as buffer is full
                }
            }
        }

        // -1 signals end of input only when nothing was produced, including a pending surrogate.
        return if (count <= 0) -1 else count
    }
}

/*
 * Adapts a ByteBuffer to an okio Source. The source reads from a slice taken when it is built,
 * reports end of data once that slice is drained, has no timeout, and does nothing on close.
 */
package app.coil.fetch;

import java.io.IOException;
import java.nio.ByteBuffer;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

import kotlin.ranges.RangesKt;

public abstract class ByteBufferSource {
    public static final Source asSource(
            final ByteBuffer buffer
    ) {
        return new Source() {
            private final ByteBuffer slice;
            private final int size;

            {
                // The slice shares content with the buffer but has its own position and limit. Its
                // capacity equals the buffer's remaining bytes at this moment, and earlier bytes
                // are never read.
                ByteBuffer sliced = buffer.slice();
                this.slice = sliced;
                this.size = sliced.capacity();
            }

            @Override
            public void close() {
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public long read(
                    Buffer sink, long byteCount) throws IOException {
                // Returning -1 is the okio signal for end of stream.
                if (this.slice.position() == this.size) {
                    return -1;
                }
                // For example, with size 100, position 40 and byteCount 8192, the limit becomes
                // min(8232, 100) = 100, so 60 bytes are written.
                int limit = RangesKt.coerceAtMost((int) (slice.position() + byteCount), this.size);
                this.slice.limit(limit);
                // Writing drains the slice from its position to the limit and advances the
                // position, so the next read continues where this one stopped.
                return sink.write(this.slice);
            }
        };
    }
}

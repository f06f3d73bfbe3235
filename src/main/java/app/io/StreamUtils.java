/*
 * Offers byte stream helpers: copy pumps an input into an output through an 8192-byte buffer and
 * returns the byte count. toByteArray reads a whole stream by filling a queue of growing chunks,
 * then concatChunks joins them into one array trimmed to the bytes actually read. A discarding
 * output stream checks its arguments but keeps nothing.
 */
package app.io;

import com.google.common.math.IntMath;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public abstract class StreamUtils {
    private static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override // java.io.OutputStream
        public void write(byte[] b) {
            Preconditions.checkNotNull(b);
        }

        @Override // java.io.OutputStream
        public void write(int b) {
        }

        @Override // java.io.OutputStream
        public void write(byte[] b, int off, int len) {
            Preconditions.checkNotNull(b);
            // Rejects a range outside the array even though no bytes are kept, e.g. off 4 and len
            // 8 on a 10-byte array throws.
            Preconditions.checkPositionIndexes(off, len + off, b.length);
        }

        @Override
        public String toString() {
            return "ByteStreams.nullOutputStream()";
        }
    };

    private static byte[] concatChunks(Queue queue, int totalLength) {
        byte[] chunk;
        if (queue.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) queue.remove();
        if (first.length == totalLength) {
            return first;
        }
        int length = totalLength - first.length;
        // The copy keeps the first chunk and pads it to totalLength, and later chunks fill the
        // rest, the last only partly. For example, a total of 300 from chunks of 128 and 512 bytes
        // copies 172 bytes of the second chunk.
        byte[] result = Arrays.copyOf(first, totalLength);
        while (length > 0) {
            chunk = (byte[]) queue.remove();
            int count = Math.min(length, chunk.length);
            System.arraycopy(chunk, 0, result, totalLength - length, count);
            length -= count;
        }
        return result;
    }

    public static long copy(InputStream from, OutputStream to) throws IOException {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);
        byte[] buffer = createBuffer();
        long total = 0;
        while (true) {
            int read = from.read(buffer);
            if (read == -1) {
                return total;
            }
            to.write(buffer, 0, read);
            total += (long) read;
        }
    }

    static byte[] createBuffer() {
        return new byte[8192];
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        Preconditions.checkNotNull(input);
        return readChunks(input, new ArrayDeque(20), 0);
    }

    // Reads into growing chunks until end of stream or the maximum array size is reached.
    private static byte[] readChunks(InputStream input, Queue chunks, int totalLen) throws IOException {
        // The first chunk is twice the highest set bit of the bytes already read, clamped to
        // 128..8192; starting from 0 it is 128.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(totalLen) * 2));
        while (totalLen < 2147483639) {
            int size = Math.min(chunkSize, 2147483639 - totalLen);
            byte[] chunk = new byte[size];
            chunks.add(chunk);
            int offset = 0;
            while (offset < size) {
                int read = input.read(chunk, offset, size - offset);
                if (read == -1) {
                    return concatChunks(chunks, totalLen);
                }
                offset += read;
                totalLen += read;
            }
            // Chunks grow fourfold below 4096 and double after that, e.g. 128, 512, 2048, 8192,
            // 16384; saturatedMultiply keeps the size from overflowing.
            chunkSize = IntMath.saturatedMultiply(chunkSize, chunkSize < 4096 ? 4 : 2);
        }
        // At the 2147483639 cap (Integer.MAX_VALUE minus 8), one extra read decides the outcome:
        // end of stream returns the capped array, and any further byte throws OutOfMemoryError.
        if (input.read() == -1) {
            return concatChunks(chunks, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }
}

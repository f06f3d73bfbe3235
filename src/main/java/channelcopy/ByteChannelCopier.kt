/*
 * Copies bytes from a ktor ByteReadChannel into a blocking WritableByteChannel until a byte limit
 * is reached or the source closes, and returns how many bytes were written. Each read passes a
 * buffer to the call lambda, which trims it to the remaining limit, and a close cause is rethrown.
 */
package channelcopy

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.read
import java.nio.ByteBuffer
import java.nio.channels.SelectableChannel
import java.nio.channels.WritableByteChannel

public suspend fun ByteReadChannel.copyLimited(
    channel: WritableByteChannel,
    limit: Long = Long.MAX_VALUE
): Long {
    require(limit >= 0L) { "Limit shouldn't be negative: $limit" }

    // A non-blocking channel is refused because both write loops below keep calling write until
    // the buffer is drained.
    if (channel is SelectableChannel && !channel.isBlocking) {
        throw IllegalArgumentException("Non-blocking channels are not supported")
    }

    if (isClosedForRead) {
        closedCause?.let { throw it }
        return 0L
    }

    var copied = 0L

    // Writes the buffer to the channel without going past the remaining limit.
    val call: (ByteBuffer) -> Unit = {
        val remainingLimit = limit - copied
        if (remainingLimit < it.remaining()) {
            val oldLimit = it.limit()
            // With limit 10, copied 6 and 8 bytes remaining, the limit moves to position plus 4,
            // so only 4 are written and copied reaches 10.
            it.limit(it.position() + remainingLimit.toInt())

            while (it.hasRemaining()) {
                channel.write(it)
            }

            it.limit(oldLimit)
            copied += remainingLimit
        } else {
            var c = 0L
            while (it.hasRemaining()) {
                c += channel.write(it).toLong()
            }

            copied += c
        }
    }

    while (copied < limit) {
        read(0, call)

        if (isClosedForRead) break
    }

    closedCause?.let { throw it }
    return copied
}

/*
 * Logger2 implementation that discards every log call, whatever its priority, tag or throwable.
 */
package chat.logging

import app.logging5.LogPriority
import app.logging5.Logger2

internal class NoOpLogWriter(sink: LogSink?) : Logger2 {
    override fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        // Do nothing
    }
}

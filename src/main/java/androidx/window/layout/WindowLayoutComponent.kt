/*
 * Turns the push-style layout callbacks of a WindowLayoutRegistry into a cold Flow: each
 * collection registers its own listener, which feeds a buffered channel that the flow drains and
 * emits. The listener is removed in the finally block when collection ends or fails.
 */
package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WindowLayoutComponent(
    private val windowMetricsCalculator: WindowMetricsCalculator,
    private val windowBackend: WindowLayoutRegistry
) : ConnectedUser {

    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        return flow {
            // Holds up to ten unread infos; an eleventh makes the channel drop the oldest, so
            // trySend from the callback never has to suspend.
            val channel = Channel<WindowLayoutInfo>(capacity = 10, BufferOverflow.DROP_OLDEST)
            val callback = Consumer<WindowLayoutInfo> { info -> emitInfo(channel, info) }

            windowBackend.addListener(
                activity,
                Runnable::run,
                callback
            )

            try {
                for (event in channel) {
                    emit(event)
                }
            } finally {
                windowBackend.removeListener(callback)
            }
        }
    }

    private fun emitInfo(channel: Channel<WindowLayoutInfo>, info: WindowLayoutInfo) {
        channel.trySend(info)
    }

    companion object
}

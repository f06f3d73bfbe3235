/*
 * Creates shared flows with one extra buffer slot that drop the oldest value on overflow, so
 * emitting never suspends.
 */
package app.flow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class SharedFlowFactory {
    public final MutableSharedFlow createDropOldest() {
        // Replay 1: a new collector first receives the latest emitted value.
        return SharedFlowKt.MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST);
    }

    public final MutableSharedFlow createReplayBuffer() {
        // Replay 0: collectors receive only values emitted after they subscribe.
        return SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    }
}

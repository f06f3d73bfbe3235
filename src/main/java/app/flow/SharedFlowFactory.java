package app.flow;

import d81.d_2;

import e81.b0;
import e81.i0_2;

public final class SharedFlowFactory {
    /**
     * Buffer of one, dropping the oldest value on overflow.
     */
    public final b0 createDropOldest() {
        return i0_2.a(1, 1, d_2.DROP_OLDEST);
    }

    public final b0 createReplayBuffer() {
        return i0_2.b(0, 1, d_2.DROP_OLDEST, 1, null);
    }
}

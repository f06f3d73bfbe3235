package app.flow;

import e81.b0;

import hu0.d_2;

public abstract class ReplayFlowProvider implements d_2 {
    /**
     * Exposes the replay-buffer flow for injection.
     */
    public static b0 provideReplayFlow(SharedFlowFactory sharedFlowFactory) {
        return (b0) hu0.c_2.c(sharedFlowFactory.createReplayBuffer());
    }
}

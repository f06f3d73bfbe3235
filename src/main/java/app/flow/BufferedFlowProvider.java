package app.flow;

import e81.b0;

import hu0.d_2;

public abstract class BufferedFlowProvider implements d_2 {
    /**
     * Exposes the drop-oldest flow for injection.
     */
    public static b0 provideFlow(SharedFlowFactory sharedFlowFactory) {
        return (b0) hu0.c_2.c(sharedFlowFactory.createDropOldest());
    }
}

/*
 * Supplies SharedFlowFactory's drop-oldest flow, and throws NullPointerException if the factory
 * returns null instead of a flow.
 */
package app.flow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class BufferedFlowProvider implements Factory<MutableSharedFlow> {
    public static MutableSharedFlow provideFlow(SharedFlowFactory sharedFlowFactory) {
        return Preconditions.checkNotNullFromProvides(sharedFlowFactory.createDropOldest());
    }
}

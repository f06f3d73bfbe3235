/*
 * Supplies the flow from createReplayBuffer, which replays nothing, and throws
 * NullPointerException if that result is null.
 */
package app.flow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class ReplayFlowProvider implements Factory<MutableSharedFlow> {
    public static MutableSharedFlow provideReplayFlow(SharedFlowFactory sharedFlowFactory) {
        return Preconditions.checkNotNullFromProvides(sharedFlowFactory.createReplayBuffer());
    }
}

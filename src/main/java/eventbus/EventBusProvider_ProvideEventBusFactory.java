package eventbus;

import app.events7.EventBus;
import dagger.internal.Preconditions;

/**
 * Dagger factory of EventBusProvider.provideEventBus, which the component calls with the module it holds.
 */
public final class EventBusProvider_ProvideEventBusFactory {
    private EventBusProvider_ProvideEventBusFactory() {
    }

    public static EventBus provideEventBus(EventBusProvider instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideEventBus());
    }
}

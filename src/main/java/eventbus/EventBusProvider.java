package eventbus;

import app.events7.EventBus;
import dagger.Module;
import dagger.Provides;

/**
 * Dagger module of the application component that hands out the app's one event bus.
 */
@Module
public final class EventBusProvider {
    @Provides
    public EventBus provideEventBus() {
        return EventBus.INSTANCE;
    }
}

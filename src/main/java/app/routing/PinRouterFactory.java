package app.routing;

import app.links.PinStore;
import app.routers.PinRouter;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the PinRouter from the arguments the component hands it.
 */
public final class PinRouterFactory {
    private PinRouterFactory() {
    }

    public static PinRouter create(RoutingModule routingModule, PinStore pinStore) {
        return Preconditions.checkNotNullFromProvides(new PinRouter(pinStore));
    }
}

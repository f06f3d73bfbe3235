package app.routing;

import app.links.PathResolver;
import app.routers.PathRouter;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the PathRouter from the arguments the component hands it.
 */
public final class PathRouterFactory {
    private PathRouterFactory() {
    }

    public static PathRouter create(RoutingModule routingModule, PathResolver pathResolver) {
        return Preconditions.checkNotNullFromProvides(new PathRouter(pathResolver));
    }
}

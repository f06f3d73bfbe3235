package app.routing;

import app.links.PageStore;
import app.routers.PageRouter;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the PageRouter from the arguments the component hands it.
 */
public final class PageRouterFactory {
    private PageRouterFactory() {
    }

    public static PageRouter create(RoutingModule routingModule, PageStore pageStore) {
        return Preconditions.checkNotNullFromProvides(new PageRouter(pageStore));
    }
}

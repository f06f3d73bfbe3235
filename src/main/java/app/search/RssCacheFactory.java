package app.search;

import app.core.ServiceFactory;
import app.rss.RssCache;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the RssCache from the arguments the component hands it; the cache declares no member yet.
 */
public final class RssCacheFactory {
    private RssCacheFactory() {
    }

    public static RssCache create(SearchModule searchModule, ServiceFactory serviceFactory) {
        return Preconditions.checkNotNullFromProvides(new RssCache() {
        });
    }
}

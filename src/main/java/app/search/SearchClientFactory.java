package app.search;

import app.core.ServiceFactory;
import app.legacy.SearchClient;
import app.searchapi.SearchApi;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the SearchClient from the arguments the component hands it; the client declares no
 * member yet.
 */
public final class SearchClientFactory {
    private SearchClientFactory() {
    }

    public static SearchClient create(SearchModule searchModule, SearchApi searchApi, ServiceFactory serviceFactory) {
        return Preconditions.checkNotNullFromProvides(new SearchClient() {
        });
    }
}

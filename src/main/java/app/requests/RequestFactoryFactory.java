package app.requests;

import app.coroutines.FeatureFlags;
import app.db.Database;
import app.requestdata.RequestFactory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the RequestFactory from the arguments the component hands it.
 */
public final class RequestFactoryFactory {
    private RequestFactoryFactory() {
    }

    public static RequestFactory create(RequestModule requestModule, Database database, FeatureFlags featureFlags) {
        return Preconditions.checkNotNullFromProvides(new RequestFactory(database, featureFlags));
    }
}

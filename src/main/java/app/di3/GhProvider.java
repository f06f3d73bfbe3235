/*
 * Supplies the AuthFeature binding, which the module builds from Services.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.auth.AuthFeature;
import app.wiring.Services;

/** Provider class for gh. */
public abstract class GhProvider implements Factory {
    
    /** Provide the AuthFeature. */
    public static AuthFeature provide(AppModule appModule, Services services) {
        // Null from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthFeature(services));
    }
    
}

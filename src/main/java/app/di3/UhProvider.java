/*
 * Supplies the UserFeature binding, which the module builds from Services.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.report4.UserFeature;
import app.wiring.Services;

/** Provider class for uh. */
public abstract class UhProvider implements Factory {
    
    /** Provide the UserFeature. */
    public static UserFeature provide(AppModule appModule, Services services) {
        // Null from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideUserFeature(services));
    }
    
}

/*
 * Supplies the GroupFeature binding, which the module builds from Services.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.learning.domain.GroupFeature;
import app.wiring.Services;

/** Provider class for jh. */
public abstract class JhProvider implements Factory {
    
    /** Provide the GroupFeature. */
    public static GroupFeature provide(AppModule appModule, Services services) {
        // Null from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideGroupFeature(services));
    }
    
}

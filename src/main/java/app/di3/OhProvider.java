/*
 * Supplies the OwnerRepository binding through the module's provideTrackingFeature, given
 * Services.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.owner.OwnerRepository;
import app.wiring.Services;

/** Provider class for oh. */
public abstract class OhProvider implements Factory {
    
    /** Provide the OwnerRepository. */
    public static OwnerRepository provide(AppModule appModule, Services services) {
        // Null from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(appModule.provideTrackingFeature(services));
    }
    
}

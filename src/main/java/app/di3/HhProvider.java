/*
 * Supplies the WidgetFeature binding, which the module builds from Services.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.homepage.usecase.WidgetFeature;
import app.wiring.Services;

/** Provider class for hh. */
public abstract class HhProvider implements Factory {
    
    /** Provide the WidgetFeature. */
    public static WidgetFeature provide(AppModule appModule, Services services) {
        // Null from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideWidgetFeature(services));
    }
    
}

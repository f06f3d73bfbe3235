/*
 * Supplies the BookmarkFeature binding: the module builds it from Services, and a null result
 * fails here.
 */
package app.di3;

import app.config.BookmarkFeature;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.wiring.Services;

/** Provider class for ah. */
public abstract class AhProvider implements Factory {
    
    /** Provide the BookmarkFeature. */
    public static BookmarkFeature provide(AppModule appModule, Services services) {
        // checkNotNullFromProvides throws a NullPointerException on null, so no null feature is
        // injected.
        return Preconditions.checkNotNullFromProvides(appModule.provideBookmarkFeature(services));
    }
    
}

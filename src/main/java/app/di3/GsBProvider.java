/*
 * Supplies the InstallationIdDataSource binding through the module's provideDeviceStorage, which
 * receives the Context.
 */
package app.di3;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import installation.InstallationIdDataSource;

/** Provider class for gs. */
public abstract class GsBProvider implements Factory {
    
    /** Provide the InstallationIdDataSource. */
    public static InstallationIdDataSource provide(AppModule appModule, Context context) {
        // Null from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(appModule.provideDeviceStorage(context));
    }
    
}

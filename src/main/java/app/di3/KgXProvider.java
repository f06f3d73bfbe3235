/*
 * Supplies the DispatcherProvider from the module. CnProvider also takes this type as an input.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.DispatcherProvider;

/** Provider class for kg. */
public abstract class KgXProvider implements Factory {
    
    /** Provide the DispatcherProvider. */
    public static DispatcherProvider provide(AppModule appModule) {
        // Null from the module fails fast here.
        return Preconditions.checkNotNullFromProvides(appModule.provideDispatcherProvider());
    }
    
}

/*
 * Supplies the TimeProvider from AppModule.provideTimeProvider, which takes no inputs; a null
 * result throws NullPointerException.
 */
package app.di3;

import app.links.TimeProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StreamConfigProviderFactory implements Factory<TimeProvider> {
    public static TimeProvider provide(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideTimeProvider());
    }
}

/*
 * Supplies the LocaleFeature from AppModule.provideLocaleFeature using the shared Services,
 * throwing NullPointerException if the module returns null.
 */
package app.di3;

import app.feed.LocaleFeature;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LocaleFeatureFactory implements Factory<LocaleFeature> {
    public static LocaleFeature provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideLocaleFeature(services));
    }
}

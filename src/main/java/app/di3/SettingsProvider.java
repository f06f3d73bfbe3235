/*
 * Returns the ProfileFeature that AppModule.provideProfileFeature builds from Services. Dagger's
 * check throws a NullPointerException when the module returns null.
 */
package app.di3;

import app.reactions.domain.ProfileFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SettingsProvider implements Factory<ProfileFeature> {
  public static ProfileFeature getSettings(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideProfileFeature(services));
  }
}

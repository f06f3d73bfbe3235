package app.di3;

import profile.ProfileFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the ProfileFeature from provideProfileFeature, built from the shared Services.
 */
public abstract class SettingsProvider implements ProvisionFactory<ProfileFeature> {
  public static ProfileFeature getSettings(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideProfileFeature(services));
  }
}

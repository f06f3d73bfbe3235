package app.di3;

import app.result6.AlertUseCases;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies AlertUseCases from provideEventFeature, built from the shared Services.
 */
public abstract class StoreProvider implements ProvisionFactory<AlertUseCases> {
  public static AlertUseCases getStore(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideEventFeature(services));
  }
}

package app.di3;

import content.ContentFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the ContentFeature from provideContentFeature, built from the shared Services.
 */
public abstract class DraftProvider implements ProvisionFactory<ContentFeature> {
  public static ContentFeature getDraft(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideContentFeature(services));
  }
}

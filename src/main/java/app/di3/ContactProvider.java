package app.di3;

import app.render.Renderer;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a Renderer from provideNavigationFeature, built from the shared Services.
 */
public abstract class ContactProvider implements ProvisionFactory<Renderer> {
  public static Renderer getContact(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideNavigationFeature(services));
  }
}

package app.di3;

import app.core.AppContainer;
import app.journeys.data.JourneysRepository;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a JourneysRepository from provideHtmlParser using the AppContainer.
 */
public abstract class MediaProvider implements ProvisionFactory<JourneysRepository> {
  public static JourneysRepository getMedia(AppModule instance, AppContainer app) {
    return ProvisionChecks.requireProvided(
        instance.provideHtmlParser(app));
  }
}

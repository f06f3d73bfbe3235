/*
 * Gets a JourneysRepository by passing the AppContainer to AppModule.provideHtmlParser. Dagger's
 * null check makes a null return throw at once.
 */
package app.di3;

import app.core.AppContainer;
import app.journeys.data.JourneysRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MediaProvider implements Factory<JourneysRepository> {
  public static JourneysRepository getMedia(AppModule instance, AppContainer app) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHtmlParser(app));
  }
}

package app.di3;

import features.FavoritesFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the FavoritesFeature from provideFavoritesFeature, built from the shared Services.
 */
public abstract class ChatProvider implements ProvisionFactory<FavoritesFeature> {
  public static FavoritesFeature getChat(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideFavoritesFeature(services));
  }
}

/*
 * Gets the FavoritesFeature by calling AppModule.provideFavoritesFeature with the Services
 * instance. Dagger's null check turns a null return into an exception.
 */
package app.di3;

import navigation.FavoritesFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ChatProvider implements Factory<FavoritesFeature> {
  public static FavoritesFeature getChat(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideFavoritesFeature(services));
  }
}

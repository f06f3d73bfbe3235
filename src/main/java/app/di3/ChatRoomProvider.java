/*
 * Static helper whose only step wraps the module call in checkNotNullFromProvides, so a null
 * repository fails at once with a NullPointerException rather than reaching an injection site.
 */
package app.di3;

import app.core.AppContainer;
import fenvitia.FenviTiaRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Supplies a FenviTiaRepository from provideSyncManager using the AppContainer.
 */
public abstract class ChatRoomProvider implements Factory<FenviTiaRepository> {
  public static FenviTiaRepository getChatRoom(AppModule instance, AppContainer app) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSyncManager(app));
  }
}

package app.di3;

import app.core.AppContainer;
import fenvitia.FenviTiaRepository;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a FenviTiaRepository from provideSyncManager using the AppContainer.
 */
public abstract class ChatRoomProvider implements ProvisionFactory<FenviTiaRepository> {
  public static FenviTiaRepository getChatRoom(AppModule instance, AppContainer app) {
    return ProvisionChecks.requireProvided(
        instance.provideSyncManager(app));
  }
}

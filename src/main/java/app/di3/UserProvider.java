package app.di3;

import app.core.AppContainer;
import directories.repository.DirectoryRepository;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a DirectoryRepository from provideDocumentFeature using the AppContainer.
 */
public abstract class UserProvider implements ProvisionFactory<DirectoryRepository> {
  public static DirectoryRepository getUser(AppModule instance, AppContainer app) {
    return ProvisionChecks.requireProvided(
        instance.provideDocumentFeature(app));
  }
}

/*
 * Returns the DirectoryRepository that AppModule.provideDocumentFeature creates from the
 * AppContainer. Dagger's null check makes a null result throw immediately.
 */
package app.di3;

import app.core.AppContainer;
import directories.repository.DirectoryRepository;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class UserProvider implements Factory<DirectoryRepository> {
  public static DirectoryRepository getUser(AppModule instance, AppContainer app) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDocumentFeature(app));
  }
}

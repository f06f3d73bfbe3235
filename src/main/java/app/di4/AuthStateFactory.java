/*
 * Gets an AuthRepository from a DataSourceModule, built from the given coroutine scope.
 */
package app.di4;

import app.account2.CoroutineScope;
import com.calvinor.android.features.authentication.AuthRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AuthStateFactory implements Factory<AuthRepository> {

  public static AuthRepository proxyProvideMicrosoftApplicationDataSource(DataSourceModule instance,
      CoroutineScope coroutineScope) {
    // A null return from the module throws a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideMicrosoftApplicationDataSource(coroutineScope));
  }
}

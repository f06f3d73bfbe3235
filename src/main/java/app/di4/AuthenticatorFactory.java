/*
 * Obtains the client use case from a DataSourceModule, passing it the dispatcher provider, the
 * auth repository and the manager argument in that order.
 */
package app.di4;

import app.helpers.DispatcherProvider;
import auth.intune.IntuneManager;
import com.calvinor.android.features.authentication.AuthRepository;
import com.calvinor.android.features.authentication.MicrosoftClientUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AuthenticatorFactory implements Factory<MicrosoftClientUseCase> {

  public static MicrosoftClientUseCase proxyProvideMicrosoftSignInManager(DataSourceModule instance,
      DispatcherProvider dispatcherProvider, AuthRepository microsoftDataSource,
      IntuneManager microsoftSignInManager) {
    // A null return from the module throws a NullPointerException, so the injection site never
    // receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideMicrosoftSignInManager(dispatcherProvider, microsoftDataSource, microsoftSignInManager));
  }
}

/*
 * Provider that returns the module's provideRepository() result as a PolicyHandler; Preconditions
 * rejects a null result.
 */
package app.modules2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import auth.intune.PolicyHandler;

public abstract class ReactionsPresenterFactory implements Factory {
  public static PolicyHandler providesReactionsPresenter(ProvidersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository());
  }
}

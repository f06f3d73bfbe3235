package app.modules2;

import di.Factory;
import di.internal.Preconditions;

import presenter.ReactionsPresenter;

public abstract class ReactionsPresenterFactory implements Factory {
  public static ReactionsPresenter providesReactionsPresenter(ProvidersModule instance) {
    // Preconditions rejects a null result from the module provider.
    return Preconditions.checkNotNullFromProvides(instance.provideReactionsPresenter());
  }
}

package app.modules2;

import android.content.Context;

import app.account2.SingleAccountClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.helpers.DispatcherProvider;

public abstract class ChatPresenterFactory implements Factory {
  /**
   * Returns the module's single-account client provider, not a presenter. Preconditions rejects
   * a null result from the module.
   */
  public static SingleAccountClientProvider providesChatPresenter(ProvidersModule instance, Context context,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideClient(context, dispatcherProvider));
  }
}

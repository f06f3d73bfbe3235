package app.modules2;

import android.content.Context;

import coroutines.CoroutineScope;

import di.Factory;
import di.internal.Preconditions;

import app.helpers.DispatcherProvider;

public abstract class ChatPresenterFactory implements Factory {
  /**
   * Returns a CoroutineScope, not a presenter. Preconditions rejects a null result from the
   * module.
   */
  public static CoroutineScope providesChatPresenter(ProvidersModule instance, Context context,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providesChatPresenter(context, dispatcherProvider));
  }
}

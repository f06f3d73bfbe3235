/*
 * Static Dagger provider passing store to module.provideChatServiceProvider and returning the
 * ScreenDependencies, with Preconditions throwing on a null result.
 */
package app.chat.di;

import app.chat.user.ChatRepositoryImpl;

import app.state2.ScreenDependencies;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class StoreBinder implements Factory {
  public static ScreenDependencies provideStore(ChatModule module, ChatRepositoryImpl store) {
    return Preconditions.checkNotNullFromProvides(module.provideChatServiceProvider(store));
  }
}

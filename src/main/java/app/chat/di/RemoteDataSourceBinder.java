/*
 * Static Dagger provider passing service to module.provideChatRemoteDataSource and returning the
 * UserScreen, with Preconditions throwing on a null result.
 */
package app.chat.di;

import app.chat.user.ChatServiceImpl;

import app.state2.UserScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RemoteDataSourceBinder implements Factory {
  public static UserScreen provideRemoteDataSource(ChatModule module, ChatServiceImpl service) {
    return Preconditions.checkNotNullFromProvides(module.provideChatRemoteDataSource(service));
  }
}

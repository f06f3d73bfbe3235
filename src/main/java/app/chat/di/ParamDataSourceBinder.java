/*
 * Static Dagger provider passing source to module.provideChatParamRemoteDataSource and returning
 * the SessionFactory, with Preconditions throwing if the module returns null.
 */
package app.chat.di;

import app.chat.user.UserProfileRemoteDataSource;

import app.state2.SessionFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ParamDataSourceBinder implements Factory {
  public static SessionFactory provideParamDataSource(ChatModule module, UserProfileRemoteDataSource source) {
    return Preconditions.checkNotNullFromProvides(module.provideChatParamRemoteDataSource(source));
  }
}

/*
 * Provides a UserDataSource by passing the Context, ApiClient2, ContentResolver and
 * UserNameFormatter to DataSourceModule in that order; the module does the construction, and this
 * helper only rejects a null result with a NullPointerException.
 */
package app.di4;

import android.content.ContentResolver;
import android.content.Context;

import app.account2.UserDataSource;
import app.api.ApiClient2;
import app.result3.UserNameFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnContentFactory implements Factory<UserDataSource> {

  public static UserDataSource proxyProvideUserDataSource(DataSourceModule instance, Context context,
      ApiClient2 apiClient, ContentResolver contentResolver, UserNameFormatter userFormatterProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserDataSource(context, apiClient, contentResolver, userFormatterProvider));
  }
}

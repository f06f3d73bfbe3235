/*
 * Provides the OwnerDatabase that DataSourceModule builds from a Context, throwing
 * NullPointerException when the module returns null.
 */
package app.di4;

import android.content.Context;

import app.owner.OwnerDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CnLoggerFactory implements Factory<OwnerDatabase> {

  public static OwnerDatabase proxyProvideOwnerDatabase(DataSourceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOwnerDatabase(context));
  }
}

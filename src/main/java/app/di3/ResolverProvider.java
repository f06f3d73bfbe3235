/*
 * Obtains the Android ContentResolver from AppModule.provideContentResolver for the application
 * Context. Nothing is cached here, and a null return throws through Dagger's null check.
 */
package app.di3;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ResolverProvider implements Factory<ContentResolver> {
  public static ContentResolver getResolver(AppModule instance, Context appContext) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideContentResolver(appContext));
  }
}

package app.di3;

import android.content.ContentResolver;
import android.content.Context;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the ContentResolver obtained through the module from the application Context.
 */
public abstract class ResolverProvider implements ProvisionFactory<ContentResolver> {
  public static ContentResolver getResolver(AppModule instance, Context appContext) {
    return ProvisionChecks.requireProvided(
        instance.provideContentResolver(appContext));
  }
}

/*
 * Creates LocalPreferences from the application Context through AppModule.provideLocalPreferences.
 * The module is called again on every use, and Dagger's check throws if it returns null.
 */
package app.di3;

import android.content.Context;

import app.account2.LocalPreferences;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class PreferenceProvider implements Factory<LocalPreferences> {
  public static LocalPreferences getPreference(AppModule instance, Context appContext) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLocalPreferences(appContext));
  }
}

package app.di3;

import android.content.Context;

import app.account2.LocalPreferences;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies LocalPreferences built from the application Context.
 */
public abstract class PreferenceProvider implements ProvisionFactory<LocalPreferences> {
  public static LocalPreferences getPreference(AppModule instance, Context appContext) {
    return ProvisionChecks.requireProvided(
        instance.provideLocalPreferences(appContext));
  }
}

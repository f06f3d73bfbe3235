package app.di3;

import app.helpers.LanguageProvider;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Adapts app.helpers.LanguageProvider into configuration.LanguageProvider; the two types share a
 * simple name.
 */
public abstract class ProfileProvider implements ProvisionFactory<configuration.LanguageProvider> {
  public static configuration.LanguageProvider getProfile(AppModule instance, LanguageProvider languageProvider) {
    return ProvisionChecks.requireProvided(
        instance.provideLanguageProvider(languageProvider));
  }
}

package app.di3;

import app.helpers.LanguageProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Adapts app.helpers.LanguageProvider into configuration.LanguageProvider; the two types share a
 * simple name.
 */
public abstract class ProfileProvider implements Factory<configuration.LanguageProvider> {
  public static configuration.LanguageProvider getProfile(AppModule instance, LanguageProvider languageProvider) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLanguageProvider(languageProvider));
  }
}

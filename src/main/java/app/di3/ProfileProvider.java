/*
 * Static Dagger helper that passes the given LanguageProvider to
 * AppModule.provideLanguageProvider. The LocaleItemProvider comes back through
 * checkNotNullFromProvides, so a null return throws a NullPointerException instead of being
 * injected.
 */
package app.di3;

import app.helpers.LanguageProvider;
import app.localization.LocaleItemProvider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Adapts app.helpers.LanguageProvider into app.localization.LocaleItemProvider.
 */
public abstract class ProfileProvider implements Factory<LocaleItemProvider> {
  public static LocaleItemProvider getProfile(AppModule instance, LanguageProvider languageProvider) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLanguageProvider(languageProvider));
  }
}

/*
 * Returns the LanguageProvider that providePreferredLanguageRepository builds from the owner data
 * source, the preferred-language local data source and the locale provider, in that order.
 * Dagger's check turns a null result into a NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OwnerLocalDataSource;

import app.helpers.LocaleProvider;
import app.helpers.LanguageProvider;

import language.PreferredLanguageLocalDataSource;

public abstract class ReaderProvider implements Factory {
    public static LanguageProvider provideReader(AppModule appModule, OwnerLocalDataSource ownerLocalDataSource, PreferredLanguageLocalDataSource localDataSource, LocaleProvider localeProvider) {
        return Preconditions.checkNotNullFromProvides(appModule.providePreferredLanguageRepository(ownerLocalDataSource, localDataSource, localeProvider));
    }
}

package app.di2;

import app.account2.OwnerLocalDataSource;

import app.helpers.LocaleProvider;
import app.helpers.LanguageProvider;

import app.language.PreferredLanguageLocalDataSource;

public abstract class ReaderProvider implements hu0.d_2 {
    public static LanguageProvider provideReader(AppModule appModule, OwnerLocalDataSource ownerLocalDataSource, PreferredLanguageLocalDataSource localDataSource, LocaleProvider localeProvider) {
        // The preferred-language repository combines owner data, the stored language and the
        // locale provider.
        return (LanguageProvider) hu0.c_2.c(appModule.providePreferredLanguageRepository(ownerLocalDataSource, localDataSource, localeProvider));
    }
}

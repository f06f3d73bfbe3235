package app.di2;

import app.media3.TextNormalizer;

public abstract class SettingsProvider implements hu0.d_2 {
    public static TextNormalizer provideSettings(AppModule appModule) {
        // The local store is exposed as a TextNormalizer.
        return (TextNormalizer) hu0.c_2.c(appModule.provideLocalStore());
    }
}

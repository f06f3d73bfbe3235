/*
 * Returns the TextNormalizer from the module's provideLocalStore, which takes no inputs; a null
 * result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.media3.TextNormalizer;

public abstract class SettingsProvider implements Factory {
    public static TextNormalizer provideSettings(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideLocalStore());
    }
}

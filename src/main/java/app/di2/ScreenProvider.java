/*
 * Returns the module's LocaleProvider from provideLocaleProvider, which takes no inputs; a null
 * result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.helpers.LocaleProvider;

public abstract class ScreenProvider implements Factory {
    public static LocaleProvider provideScreen(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideLocaleProvider());
    }
}

package app.di2;

import app.helpers.LocaleProvider;

public abstract class ScreenProvider implements hu0.d_2 {
    public static LocaleProvider provideScreen(AppModule appModule) {
        // The locale provider from the app module.
        return (LocaleProvider) hu0.c_2.c(appModule.provideLocaleProvider());
    }
}

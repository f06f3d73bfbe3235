package app.di2;

import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.DisplayNameResolver;

public abstract class LikeProvider implements hu0.d_2 {
    public static DisplayNameResolver provideLike(AppModule appModule, ContentField authService, HostProvider repository) {
        // The settings source is exposed as a DisplayNameResolver.
        return (DisplayNameResolver) hu0.c_2.c(appModule.provideSettingsSource(authService, repository));
    }
}

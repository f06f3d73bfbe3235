package app.di2;

import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.StringConverter;

public abstract class TrackerProvider implements hu0.d_2 {
    public static StringConverter provideTracker(AppModule appModule, ContentField repository, HostProvider localStore) {
        // The instance repository is exposed as a StringConverter; the cast must match the
        // module's return type.
        return (StringConverter) hu0.c_2.c(appModule.provideInstanceRepository(repository, localStore));
    }
}

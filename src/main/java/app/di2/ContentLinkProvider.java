package app.di2;

import app.account2.HostProvider;

import app.data.ContentField;

import app.media3.SuffixConverter;

public abstract class ContentLinkProvider implements hu0.d_2 {
    public static SuffixConverter provideContent(AppModule appModule, ContentField repository, HostProvider localStore) {
        // The instance source is exposed as a SuffixConverter; a wrong cast fails at runtime.
        return (SuffixConverter) hu0.c_2.c(appModule.provideInstanceSource(repository, localStore));
    }
}

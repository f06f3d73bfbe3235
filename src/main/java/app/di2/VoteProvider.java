package app.di2;

import app.account2.OrganizationTokenLocalDataSource;

import app.media3.TextTransform;

public abstract class VoteProvider implements hu0.d_2 {
    public static TextTransform provideVote(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        // The data source mapper is exposed as a TextTransform.
        return (TextTransform) hu0.c_2.c(appModule.provideDataSourceMapper(remoteRepository));
    }
}

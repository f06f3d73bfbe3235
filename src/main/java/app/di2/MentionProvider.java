package app.di2;

import app.account2.OrganizationTokenLocalDataSource;

import app.player2.StringMapper;

public abstract class MentionProvider implements hu0.d_2 {
    public static StringMapper provideMention(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        // The auth service is exposed as a StringMapper.
        return (StringMapper) hu0.c_2.c(appModule.provideAuthService(remoteRepository));
    }
}

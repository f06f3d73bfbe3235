/*
 * Returns the StringMapper that the module's provideAuthService builds from the organization token
 * data source; a null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OrganizationTokenLocalDataSource;

import app.player2.StringMapper;

public abstract class MentionProvider implements Factory {
    public static StringMapper provideMention(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideAuthService(remoteRepository));
    }
}

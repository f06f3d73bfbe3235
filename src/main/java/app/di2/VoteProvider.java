/*
 * Returns the TextTransform that provideDataSourceMapper builds from the organization token data
 * source, throwing NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OrganizationTokenLocalDataSource;

import app.media3.TextTransform;

public abstract class VoteProvider implements Factory {
    public static TextTransform provideVote(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideDataSourceMapper(remoteRepository));
    }
}

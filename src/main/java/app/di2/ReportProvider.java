/*
 * Returns the TextFormatter that provideDataMapper builds from the organization token data source;
 * a null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OrganizationTokenLocalDataSource;

import app.media3.TextFormatter;

public abstract class ReportProvider implements Factory {
    public static TextFormatter provideReport(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        return Preconditions.checkNotNullFromProvides(appModule.provideDataMapper(remoteRepository));
    }
}

package app.di2;

import app.account2.OrganizationTokenLocalDataSource;

import app.media3.TextFormatter;

public abstract class ReportProvider implements hu0.d_2 {
    public static TextFormatter provideReport(AppModule appModule, OrganizationTokenLocalDataSource remoteRepository) {
        // The data mapper, built from the organization token source, is exposed as a
        // TextFormatter.
        return (TextFormatter) hu0.c_2.c(appModule.provideDataMapper(remoteRepository));
    }
}

package app.di2;

import notifications.SyncScheduler;

public abstract class ReportProvider2 implements hu0.d_2 {
    public static SyncScheduler provideReport(AppModule appModule) {
        // The dispatcher helper is exposed as a SyncScheduler.
        return (SyncScheduler) hu0.c_2.c(appModule.provideDispatcherHelper());
    }
}

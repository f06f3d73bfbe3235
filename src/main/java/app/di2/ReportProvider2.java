/*
 * Shares its method name with ReportProvider but returns a SyncScheduler from
 * provideDispatcherHelper, which takes no inputs; a null result throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import notifications.SyncScheduler;

public abstract class ReportProvider2 implements Factory {
    public static SyncScheduler provideReport(AppModule appModule) {
        return Preconditions.checkNotNullFromProvides(appModule.provideDispatcherHelper());
    }
}

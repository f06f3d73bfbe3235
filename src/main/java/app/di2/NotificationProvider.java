/*
 * Passes the WorkManager to provideWorkerDataSource and returns the WorkerDataSource, throwing
 * NullPointerException if the module returns null.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.instance.domain.WorkerDataSource;

import androidx.work.WorkManager;

public abstract class NotificationProvider implements Factory {
    public static WorkerDataSource provideNotification(AppModule appModule, WorkManager workManager) {
        return Preconditions.checkNotNullFromProvides(appModule.provideWorkerDataSource(workManager));
    }
}

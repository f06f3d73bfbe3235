package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.data.WorkerDataSource;

import w8.n0_2;

public abstract class NotificationProvider implements Factory {
    public static WorkerDataSource provideNotification(AppModule appModule, n0_2 workManager) {
        // The worker data source is built on the given work manager.
        return (WorkerDataSource) Preconditions.checkNotNullFromProvides(appModule.provideWorkerDataSource(workManager));
    }
}

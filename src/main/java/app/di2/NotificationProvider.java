package app.di2;

import app.data.WorkerDataSource;

import w8.n0_2;

public abstract class NotificationProvider implements hu0.d_2 {
    public static WorkerDataSource provideNotification(AppModule appModule, n0_2 workManager) {
        // The worker data source is built on the given work manager.
        return (WorkerDataSource) hu0.c_2.c(appModule.provideWorkerDataSource(workManager));
    }
}

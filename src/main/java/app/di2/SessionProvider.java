package app.di2;

import app.data.ContentField;

import app.database4.AppDatabase;

import app.helpers.DispatcherProvider;

public abstract class SessionProvider implements hu0.d_2 {
    public static ContentField provideSession(AppModule appModule, DispatcherProvider dispatcherProvider, AppDatabase database) {
        // The instance data source is built from the dispatcher provider and the app database.
        return (ContentField) hu0.c_2.c(appModule.provideInstanceDataSource(dispatcherProvider, database));
    }
}

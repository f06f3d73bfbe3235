/*
 * Builds the ContentField through provideInstanceDataSource from the dispatcher provider and the
 * AppDatabase; a null result throws NullPointerException instead of being returned.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.data.ContentField;

import app.database4.AppDatabase;

import app.helpers.DispatcherProvider;

public abstract class SessionProvider implements Factory {
    public static ContentField provideSession(AppModule appModule, DispatcherProvider dispatcherProvider, AppDatabase database) {
        return Preconditions.checkNotNullFromProvides(appModule.provideInstanceDataSource(dispatcherProvider, database));
    }
}

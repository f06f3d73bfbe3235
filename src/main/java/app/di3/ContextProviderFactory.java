/*
 * Creates the AppDatabase from an Android Context through AppModule.provideDatabaseDriver,
 * throwing NullPointerException when the module returns null.
 */
package app.di3;

import android.content.Context;
import app.database4.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContextProviderFactory implements Factory<AppDatabase> {
    public static AppDatabase provide(AppModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideDatabaseDriver(context));
    }
}

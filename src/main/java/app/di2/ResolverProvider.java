/*
 * Gets the WorkManager from the module's provideWorkManager using the Context; a null result
 * throws NullPointerException.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

import androidx.work.WorkManager;

public abstract class ResolverProvider implements Factory {
    public static WorkManager provideResolver(AppModule appModule, Context context) {
        return Preconditions.checkNotNullFromProvides(appModule.provideWorkManager(context));
    }
}

/*
 * Supplies an Executor from AppModule.provideSingleThreadExecutor, throwing NullPointerException
 * if the module returns null.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.concurrent.Executor;

public abstract class ExecutorProviderFactory implements Factory<Executor> {
    public static Executor provide(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideSingleThreadExecutor());
    }
}

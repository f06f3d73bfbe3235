package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import android.content.Context;

import w8.n0_2;

public abstract class ResolverProvider implements Factory {
    public static n0_2 provideResolver(AppModule appModule, Context context) {
        // Builds the work manager from the given context.
        return (n0_2) Preconditions.checkNotNullFromProvides(appModule.provideWorkManager(context));
    }
}

package app.di2;

import android.content.Context;

import w8.n0_2;

public abstract class ResolverProvider implements hu0.d_2 {
    public static n0_2 provideResolver(AppModule appModule, Context context) {
        // Builds the work manager from the given context.
        return (n0_2) hu0.c_2.c(appModule.provideWorkManager(context));
    }
}

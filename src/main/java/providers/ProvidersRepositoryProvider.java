package providers;

import android.content.Context;

import app.account2.SingleAccountClientProvider;
import app.helpers.DispatcherProvider;
import app.modules2.ProvidersModule;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ProvidersModule.provideClient: the Microsoft single-account client provider.
 */
public final class ProvidersRepositoryProvider {
    private ProvidersRepositoryProvider() {
    }

    public static SingleAccountClientProvider create(ProvidersModule instance, Context context, DispatcherProvider dispatcherProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideClient(context, dispatcherProvider));
    }
}

package providers;

import app.modules2.ProvidersModule;
import auth.intune.PolicyHandler;

import dagger.internal.Preconditions;

/**
 * Dagger factory of ProvidersModule.provideRepository: the app-protection policy handler.
 */
public final class ProvidersConfigProvider {
    private ProvidersConfigProvider() {
    }

    public static PolicyHandler create(ProvidersModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideRepository());
    }
}

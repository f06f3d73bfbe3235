/*
 * Supplies the DeeplinkConfiguration binding by passing the DeepLinkUseCase to the module.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.DeeplinkConfiguration;
import deeplink.DeepLinkUseCase;

/** Provider class for dh. */
public abstract class DhProvider implements Factory {
    
    /** Provide the DeeplinkConfiguration. */
    public static DeeplinkConfiguration provide(AppModule appModule, DeepLinkUseCase deepLinkUseCase) {
        // Throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(appModule.provideDeeplinkConfiguration(deepLinkUseCase));
    }
    
}

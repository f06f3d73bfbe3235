/*
 * Supplies the GoogleValidationUseCase binding from the module's provideIdentifierFactory, which
 * takes no arguments.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import gs.GoogleValidationUseCase;

/** Provider class for gs. */
public abstract class GsProvider implements Factory {
    
    /** Provide the GoogleValidationUseCase. */
    public static GoogleValidationUseCase provide(AppModule appModule) {
        // Throws if the module returns null.
        return Preconditions.checkNotNullFromProvides(appModule.provideIdentifierFactory());
    }
    
}

/*
 * Obtains the AddReactionUseCase by calling AppModule.provideSettingsFeature with the given
 * Services; Dagger's null check rejects a null result.
 */
package app.di3;

import app.reaction.AddReactionUseCase;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AddReactionUseCaseFactory implements Factory<AddReactionUseCase> {
    public static AddReactionUseCase provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideSettingsFeature(services));
    }
}

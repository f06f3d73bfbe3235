/*
 * Obtains an AccountFeature from AppModule.provideAccountFeature with the given Services, throwing
 * NullPointerException if the module returns null.
 */
package app.di3;

import app.feed.AccountFeature;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AccountFeatureFactory implements Factory<AccountFeature> {
    public static AccountFeature provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideAccountFeature(services));
    }
}

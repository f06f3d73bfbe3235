/*
 * Produces the AlertUseCases from AppModule.provideEventFeature, given Services. Dagger's null
 * check turns a null return into an exception.
 */
package app.di3;

import app.result6.AlertUseCases;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class StoreProvider implements Factory<AlertUseCases> {
  public static AlertUseCases getStore(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideEventFeature(services));
  }
}

/*
 * Obtains the MicroAppRenderer from AppModule.provideSessionFeature with the given Services;
 * checkNotNullFromProvides rejects a null return.
 */
package app.di3;

import app.microapp.MicroAppRenderer;
import app.wiring.Services;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MicroAppRendererFactory implements Factory<MicroAppRenderer> {
    public static MicroAppRenderer provide(AppModule instance, Services services) {
        return Preconditions.checkNotNullFromProvides(instance.provideSessionFeature(services));
    }
}

package app.di3;

import android.content.Context;

import app.datetime.DurationFormatter;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies a DurationFormatter from provideTimeZoneProvider using the given Android Context.
 */
public abstract class CameraProvider implements ProvisionFactory<DurationFormatter> {
  public static DurationFormatter getCamera(AppModule instance, Context context) {
    return ProvisionChecks.requireProvided(
        instance.provideTimeZoneProvider(context));
  }
}

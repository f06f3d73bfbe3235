/*
 * Static Dagger helper that passes the Context to AppModule.provideTimeZoneProvider and returns
 * the result as a DurationFormatter, throwing if that result is null.
 */
package app.di3;

import android.content.Context;

import app.datetime.DurationFormatter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CameraProvider implements Factory<DurationFormatter> {
  public static DurationFormatter getCamera(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideTimeZoneProvider(context));
  }
}

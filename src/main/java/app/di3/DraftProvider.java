/*
 * Obtains the ContentFeature from AppModule.provideContentFeature, given Services. Dagger's check
 * throws a NullPointerException if the module returns null.
 */
package app.di3;

import app.feed.ContentFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DraftProvider implements Factory<ContentFeature> {
  public static ContentFeature getDraft(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideContentFeature(services));
  }
}

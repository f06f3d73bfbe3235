/*
 * Returns the Renderer that AppModule.provideNavigationFeature builds from Services. The result
 * passes through Dagger's checkNotNullFromProvides, so a null fails immediately.
 */
package app.di3;

import app.render.Renderer;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ContactProvider implements Factory<Renderer> {
  public static Renderer getContact(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideNavigationFeature(services));
  }
}

/*
 * Gets the LinkFeature by handing Services to AppModule.provideLinkFeature. The module runs on
 * every call, and a null return throws through checkNotNullFromProvides.
 */
package app.di3;

import app.reactions.domain.LinkFeature;
import app.wiring.Services;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class StickerProvider implements Factory<LinkFeature> {
  public static LinkFeature getSticker(AppModule instance, Services services) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideLinkFeature(services));
  }
}

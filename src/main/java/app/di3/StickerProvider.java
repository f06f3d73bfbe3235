package app.di3;

import profile.LinkFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the LinkFeature from provideLinkFeature, built from the shared Services.
 */
public abstract class StickerProvider implements ProvisionFactory<LinkFeature> {
  public static LinkFeature getSticker(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideLinkFeature(services));
  }
}

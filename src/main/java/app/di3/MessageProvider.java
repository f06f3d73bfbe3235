package app.di3;

import content.MessagingFeature;
import app.wiring.Services;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies the MessagingFeature from provideMessagingFeature, built from the shared Services.
 */
public abstract class MessageProvider implements ProvisionFactory<MessagingFeature> {
  public static MessagingFeature getMessage(AppModule instance, Services services) {
    return ProvisionChecks.requireProvided(
        instance.provideMessagingFeature(services));
  }
}

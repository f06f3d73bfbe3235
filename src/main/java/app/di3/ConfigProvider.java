package app.di3;

import app.core.BuildInfo;
import inject.ProvisionChecks;
import inject.ProvisionFactory;

/**
 * Supplies BuildInfo from provideApplicationInfo with no inputs.
 */
public abstract class ConfigProvider implements ProvisionFactory<BuildInfo> {
  public static BuildInfo getConfig(AppModule instance) {
    return ProvisionChecks.requireProvided(
        instance.provideApplicationInfo());
  }
}

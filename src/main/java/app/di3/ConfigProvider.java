/*
 * Asks AppModule.provideApplicationInfo, which takes no inputs, for the BuildInfo. Dagger's null
 * check throws if the result is null.
 */
package app.di3;

import app.core.BuildInfo;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ConfigProvider implements Factory<BuildInfo> {
  public static BuildInfo getConfig(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideApplicationInfo());
  }
}

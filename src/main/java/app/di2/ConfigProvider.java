package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.featureflag.RemoteConfig;

public abstract class ConfigProvider implements Factory {
    public static RemoteConfig provideConfig(AppModule appModule) {
        // The remote config from the app module, passed through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(appModule.provideRemoteConfig());
    }
}

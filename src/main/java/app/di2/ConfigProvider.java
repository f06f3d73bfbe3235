package app.di2;

import app.featureflag.RemoteConfig;

public abstract class ConfigProvider implements hu0.d_2 {
    public static RemoteConfig provideConfig(AppModule appModule) {
        // The remote config from the app module, passed through c_2.c.
        return (RemoteConfig) hu0.c_2.c(appModule.provideRemoteConfig());
    }
}

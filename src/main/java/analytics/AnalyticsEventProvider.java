package analytics;

import android.content.Context;

import analytics3.AnalyticsModule;
import analyticsdomain.AppInfoDataSource;
import dagger.internal.Preconditions;

/**
 * The component's factory that builds from the analytics module and the context: the app's name,
 * branding and version that the events carry (the module's provideAnalyticsConfig).
 */
public final class AnalyticsEventProvider {

    private AnalyticsEventProvider() {
    }

    public static AppInfoDataSource create(AnalyticsModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideAnalyticsConfig(context));
    }
}

package analytics;

import android.content.Context;

import analytics3.AnalyticsModule;
import dagger.internal.Preconditions;

/**
 * The component's factory for the analytics database: the module's provideAnalyticsDatabase.
 */
public final class AnalyticsDatabaseProvider {

    private AnalyticsDatabaseProvider() {
    }

    public static AnalyticsDatabase create(AnalyticsModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideAnalyticsDatabase(context));
    }
}

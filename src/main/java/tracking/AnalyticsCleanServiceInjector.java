package tracking;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;
import com.calvinor.android.analytics.domain.AnalyticsUseCase;

/**
 * Members injector of AnalyticsCleanService: sets the analytics use case that the job reads.
 */
public final class AnalyticsCleanServiceInjector {
    private AnalyticsCleanServiceInjector() {
    }

    public static void injectAnalyticsUseCase(AnalyticsCleanService instance, AnalyticsUseCase analyticsUseCase) {
        instance.analyticsUseCase = analyticsUseCase;
    }
}

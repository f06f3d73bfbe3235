package tracking;

import com.calvinor.android.analytics.domain.AnalyticsFlushService;
import com.calvinor.android.analytics.domain.AnalyticsUseCase;

/**
 * Members injector of AnalyticsFlushService: sets the analytics use case that the job reads.
 */
public final class AnalyticsFlushServiceInjector {
    private AnalyticsFlushServiceInjector() {
    }

    public static void injectAnalyticsUseCase(AnalyticsFlushService instance, AnalyticsUseCase analyticsUseCase) {
        instance.analyticsUseCase = analyticsUseCase;
    }
}

package rk;

import com.calvinor.android.analytics.domain.AnalyticsFlushService;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.analytics.domain.AnalyticsFlushService}.
 */
public interface ConfigMixin {

    void injectAnalyticsFlushService(AnalyticsFlushService service);
}

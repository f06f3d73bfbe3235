package rk;

import com.calvinor.android.analytics.domain.AnalyticsCleanService;

/**
 * Entry point to inject dependencies into an instance of {@code com.calvinor.android.analytics.domain.AnalyticsCleanService}.
 */
public interface ConfigListener {

    void injectAnalyticsCleanService(AnalyticsCleanService service);
}

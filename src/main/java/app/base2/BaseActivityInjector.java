package app.base2;

import analytics3.AnalyticsListener;
import app.account2.OwnerUseCase;
import app.cache.CacheHandler;
import app.error2.LogManager;
import app.helpers.LanguageProvider;
import app.logging2.ErrorReporter;
import theme.ThemeManager;
import com.calvinor.android.app.BaseActivity;

/**
 * Members injector of BaseActivity, the base of the view-based screens: the component calls these
 * before the screen's own injector.
 */
public final class BaseActivityInjector {
    private BaseActivityInjector() {
    }

    public static void injectAnalyticsListener(BaseActivity instance, AnalyticsListener analyticsListener) {
        instance.analyticsListener = analyticsListener;
    }

    /** The same listener under the name most screens' injections give it. */
    public static void injectAnalyticsTracker(BaseActivity instance, AnalyticsListener analyticsTracker) {
        instance.analyticsListener = analyticsTracker;
    }

    public static void injectEnvironment(BaseActivity instance, OwnerUseCase environment) {
        instance.environment = environment;
    }

    public static void injectSessionManager(BaseActivity instance, OwnerUseCase sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectErrorReporter(BaseActivity instance, ErrorReporter errorReporter) {
        instance.errorReporter = errorReporter;
    }

    public static void injectScheduler(BaseActivity instance, LogManager scheduler) {
        instance.scheduler = scheduler;
    }

    public static void injectLocaleManager(BaseActivity instance, LanguageProvider localeManager) {
        instance.localeManager = localeManager;
    }

    public static void injectThemeManager(BaseActivity instance, ThemeManager themeManager) {
        instance.themeManager = themeManager;
    }

    public static void injectCacheHandler(BaseActivity instance, CacheHandler cacheHandler) {
        instance.cacheHandler = cacheHandler;
    }
}

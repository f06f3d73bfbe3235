package base;

import analytics3.AnalyticsListener;
import app.account2.OwnerUseCase;
import com.calvinor.android.app.BaseComponentActivity;

/**
 * Members injector of the simple screens over BaseComponentActivity (the shared-communities list,
 * the post language picker): the component sets only their session manager and analytics tracker.
 */
public final class BaseSimpleActivityInjector {
    private BaseSimpleActivityInjector() {
    }

    public static void injectSessionManager(BaseComponentActivity instance, OwnerUseCase sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectAnalyticsTracker(BaseComponentActivity instance, AnalyticsListener analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}

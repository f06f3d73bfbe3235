package social;

import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity;

import app.feature3.MobileConfigRepository;

/**
 * Members injector of SocialDashboardActivity: sets the field that the activity injects.
 */
public abstract class SocialDashboardActivityInjector {
    public static void injectMobileConfigurationUseCase(SocialDashboardActivity instance, MobileConfigRepository mobileConfigurationUseCase) {
        instance.mobileConfigurationUseCase = mobileConfigurationUseCase;
    }
}

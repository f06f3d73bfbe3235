package garrilio;

import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity;

/**
 * Injection entry point of SocialDashboardActivity: its Hilt base casts the component to this type.
 */
public interface SocialDashboardActivityComponent {
    void inject(SocialDashboardActivity socialDashboardActivity);
}

package garrilio;

import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardFragment;

/**
 * Injection entry point of SocialDashboardFragment: its Hilt base casts the component to this type.
 */
public interface SocialDashboardFragmentComponent {
    void injectSocialDashboardFragment(SocialDashboardFragment socialDashboardFragment);
}

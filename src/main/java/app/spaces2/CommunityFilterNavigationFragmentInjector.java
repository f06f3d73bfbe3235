package app.spaces2;

import com.calvinor.android.features.community.ui.filter.CommunityFilterNavigationFragment;

/**
 * Injection entry point of CommunityFilterNavigationFragment: its Hilt base casts the component to this type.
 */
public interface CommunityFilterNavigationFragmentInjector {
    void injectCommunityFilterNavigationFragment(CommunityFilterNavigationFragment communityFilterNavigationFragment);
}

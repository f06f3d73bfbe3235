package app.spaces2;

import com.calvinor.android.features.community.ui.filter.CommunityFilterFragment;

/**
 * Injection entry point of CommunityFilterFragment: its Hilt base casts the component to this type.
 */
public interface CommunityFilterFragmentInjector {
    void injectCommunityFilterFragment(CommunityFilterFragment communityFilterFragment);
}

package app.spaces2;

import com.calvinor.android.features.community.ui.filter.CommunityFilterPostTypeFragment;

/**
 * Injection entry point of CommunityFilterPostTypeFragment: its Hilt base casts the component to this type.
 */
public interface CommunityFilterPostTypeFragmentInjector {
    void injectCommunityFilterPostTypeFragment(CommunityFilterPostTypeFragment communityFilterPostTypeFragment);
}

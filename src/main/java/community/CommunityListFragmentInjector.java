package community;

import com.calvinor.android.features.community.ui.list.CommunityListFragment;

/**
 * Injection entry point of CommunityListFragment: its Hilt base casts the component to this type.
 */
public interface CommunityListFragmentInjector {
    void injectCommunityListFragment(CommunityListFragment communityListFragment);
}

package communityfilter;

import com.calvinor.android.features.community.ui.filter.CommunityFilterTagFragment;

/**
 * Injection entry point of CommunityFilterTagFragment: its Hilt base casts the component to this type.
 */
public interface CommunityFilterTagFragmentInjector {
    void injectCommunityFilterTagFragment(CommunityFilterTagFragment communityFilterTagFragment);
}

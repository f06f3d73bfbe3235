package app.spaces2;

import com.calvinor.android.features.community.ui.filter.CommunityFilterRelevantCommentFragment;

/**
 * Injection entry point of CommunityFilterRelevantCommentFragment: its Hilt base casts the component to this type.
 */
public interface CommunityFilterRelevantCommentFragmentInjector {
    void injectCommunityFilterRelevantCommentFragment(CommunityFilterRelevantCommentFragment communityFilterRelevantCommentFragment);
}

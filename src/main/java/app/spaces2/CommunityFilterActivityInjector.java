package app.spaces2;

import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity;

/**
 * Injection entry point of CommunityFilterActivity: its Hilt base casts the component to this type.
 */
public interface CommunityFilterActivityInjector {
    void inject(CommunityFilterActivity communityFilterActivity);
}

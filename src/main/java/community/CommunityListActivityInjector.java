package community;

import com.calvinor.android.features.community.ui.list.CommunityListActivity;

/**
 * Injection entry point of CommunityListActivity: its Hilt base casts the component to this type.
 */
public interface CommunityListActivityInjector {
    void inject(CommunityListActivity communityListActivity);
}

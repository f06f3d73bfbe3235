package postshare;

import com.calvinor.android.features.postshared.PostSharedCommunitiesListActivity;

/**
 * Injection entry point of PostSharedCommunitiesListActivity: its Hilt base casts the component to this type.
 */
public interface PostSharedCommunitiesListActivityInjector {
    void inject(PostSharedCommunitiesListActivity postSharedCommunitiesListActivity);
}

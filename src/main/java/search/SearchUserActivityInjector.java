package search;

import com.calvinor.android.features.user.directory.ui.search.SearchUserActivity;

/**
 * Injection entry point of SearchUserActivity: its Hilt base casts the component to this type.
 */
public interface SearchUserActivityInjector {
    void inject(SearchUserActivity searchUserActivity);
}

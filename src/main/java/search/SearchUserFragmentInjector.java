package search;

import com.calvinor.android.features.user.directory.ui.search.SearchUserFragment;

/**
 * Injection entry point of SearchUserFragment: its Hilt base casts the component to this type.
 */
public interface SearchUserFragmentInjector {
    void injectSearchUserFragment(SearchUserFragment searchUserFragment);
}

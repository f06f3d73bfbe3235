package searchinjectors;

import com.calvinor.android.features.search.screen.SearchFragment;

/**
 * Injection entry point of SearchFragment: its Hilt base casts the component to this type.
 */
public interface SearchFragmentComponent {
    void injectSearchFragment(SearchFragment searchFragment);
}

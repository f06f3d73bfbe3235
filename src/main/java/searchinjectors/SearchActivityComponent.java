package searchinjectors;

import com.calvinor.android.features.search.screen.SearchActivity;

/**
 * Injection entry point of SearchActivity: its Hilt base casts the component to this type.
 */
public interface SearchActivityComponent {
    void inject(SearchActivity searchActivity);
}

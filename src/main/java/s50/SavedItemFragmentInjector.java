package s50;

import com.calvinor.android.features.savedItems.screen.main.SavedItemFragment;

/**
 * Injection entry point of SavedItemFragment: its Hilt base casts the component to this type.
 */
public interface SavedItemFragmentInjector {
    void injectSavedItemFragment(SavedItemFragment fragment);
}

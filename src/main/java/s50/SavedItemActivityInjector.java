package s50;

import com.calvinor.android.features.savedItems.screen.main.SavedItemActivity;

/**
 * Injection entry point for the saved items screen; the activity component implements it.
 */
public interface SavedItemActivityInjector {
    void inject(SavedItemActivity activity);
}

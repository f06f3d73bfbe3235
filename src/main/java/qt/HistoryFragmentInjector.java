package qt;

import com.calvinor.android.features.history.screen.main.HistoryFragment;

/**
 * Injection entry point for the history screen's fragment; the fragment component implements it.
 */
public interface HistoryFragmentInjector {
    void injectHistoryFragment(HistoryFragment fragment);
}

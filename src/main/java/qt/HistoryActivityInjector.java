package qt;

import com.calvinor.android.features.history.screen.main.HistoryActivity;

/**
 * Injection entry point for the history screen; the activity component implements it.
 */
public interface HistoryActivityInjector {
    void inject(HistoryActivity activity);
}

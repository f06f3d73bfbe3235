package du;

import com.calvinor.android.features.homepage.screen.HomepageActivity;

/**
 * Injection entry point for the homepage screen; the activity component implements it.
 */
public interface HomepageActivityInjector {
    void inject(HomepageActivity activity);
}

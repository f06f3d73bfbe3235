/*
 * Declares one callback that receives a HomeActivity to act on.
 */
package app.home.tabs;

import com.calvinor.android.features.home.HomeActivity;

public interface HomeActivityInjector {
    void onHomeActivity(HomeActivity homeActivity);
}

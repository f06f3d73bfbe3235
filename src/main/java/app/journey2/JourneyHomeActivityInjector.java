/*
 * Declares one method that takes a JourneyHomeActivity; its effect comes from implementations.
 */
package app.journey2;

import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity;

public interface JourneyHomeActivityInjector {
    void inject(JourneyHomeActivity activity);
}

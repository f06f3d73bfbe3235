package spaceabout;

import analytics3.AnalyticsListener;

import com.calvinor.android.features.space.screen.about.SpaceAboutActivity;

public abstract class SpaceAboutBinder {
    /**
     * Writes the listener into the analytics field that the activity's base class holds.
     */
    public static void setAnalyticsListener(SpaceAboutActivity $this, AnalyticsListener listener) {
        $this.analyticsTracker = listener;
    }
}

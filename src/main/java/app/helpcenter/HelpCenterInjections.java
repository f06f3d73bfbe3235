package app.helpcenter;

import app.links.Navigator;

import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;

public abstract class HelpCenterInjections {
    /**
     * Assigns the navigator field directly, so it must run before the screen uses it.
     */
    public static void injectViewModule(HelpCenterActivity screen, Navigator navigator) {
        screen.navigator = navigator;
    }
}

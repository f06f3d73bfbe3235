package app.helpcenter;

import app.links.CalviNorIntents;

import com.calvinor.android.features.helpcenter.screen.main.HelpCenterActivity;

public abstract class HelpCenterInjections {
    /**
     * Assigns the intents field directly, so it must run before the screen uses it.
     */
    public static void injectViewModule(HelpCenterActivity screen, CalviNorIntents calviNorIntents) {
        screen.calviNorIntents = calviNorIntents;
    }
}

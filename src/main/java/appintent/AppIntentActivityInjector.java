package appintent;

import app.links.CalviNorIntents;
import com.calvinor.android.features.appintent.AppIntentActivity;

/**
 * Members injector of AppIntentActivity: sets the field the screen declares.
 */
public final class AppIntentActivityInjector {
    private AppIntentActivityInjector() {
    }

    public static void injectCalviNorIntents(AppIntentActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}

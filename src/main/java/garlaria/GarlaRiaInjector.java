package garlaria;

import app.links.CalviNorIntents;
import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;

/**
 * Members injector of GarlaRiaActivity: sets the field the screen declares.
 */
public final class GarlaRiaInjector {
    private GarlaRiaInjector() {
    }

    public static void injectCalviNorIntents(GarlaRiaActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}

package garlaria;

import app.links.CalviNorIntents;

import com.calvinor.android.features.garlaria.screen.main.GarlaRiaActivity;

/**
 * Sets the fields that GarlaRiaActivity declares with @Inject.
 */
public abstract class GarlaRiaInjector {
    public static void injectCalviNorIntents(GarlaRiaActivity instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}

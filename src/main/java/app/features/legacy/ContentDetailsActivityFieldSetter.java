package app.features.legacy;

import app.links.CalviNorIntents;
import com.calvinor.android.features.contentlegacy.ContentDetailsActivityLegacy;

/**
 * Static setter for the calviNorIntents field of the legacy details activity.
 */
public abstract class ContentDetailsActivityFieldSetter {
    public static void injectCalviNorIntents(ContentDetailsActivityLegacy instance, CalviNorIntents calviNorIntents) {
        instance.calviNorIntents = calviNorIntents;
    }
}

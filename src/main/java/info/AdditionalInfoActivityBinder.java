package info;

import app.links.CalviNorIntents;

import com.calvinor.android.features.info.AdditionalInfoActivity;

public abstract class AdditionalInfoActivityBinder {
    /**
     * Writes straight into the activity field, so it must run before the activity uses calviNorIntents.
     */
    public static void setCalviNorIntents(AdditionalInfoActivity $this, CalviNorIntents calviNorIntents) {
        $this.calviNorIntents = calviNorIntents;
    }
}

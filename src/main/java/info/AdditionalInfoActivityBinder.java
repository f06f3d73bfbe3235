package info;

import app.links.AppIntents;

import com.calvinor.android.features.info.AdditionalInfoActivity;

public abstract class AdditionalInfoActivityBinder {
    /**
     * Writes straight into the activity field, so it must run before the activity uses appIntents.
     */
    public static void setActivityPresenter(AdditionalInfoActivity $this, AppIntents presenter) {
        $this.appIntents = presenter;
    }
}

package app.share;

import android.content.Context;

/**
 * Built by the application component's link module from the application context and handed to
 * the help centre's provider; nothing calls its members yet.
 */
public final class LinkBuilder {
    private final Context context;

    public LinkBuilder(Context context) {
        this.context = context;
    }
}

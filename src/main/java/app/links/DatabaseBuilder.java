package app.links;

import android.content.Context;

import app.urls.UrlBuilder;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class DatabaseBuilder {
    private final Context context;
    private final UrlBuilder urlBuilder;

    public DatabaseBuilder(Context context, UrlBuilder urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;
    }
}

package app.caching;

import android.content.Context;
import app.legacy.ContentCache;
import app.network.HttpClient;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class PollRepository {
    private final HttpClient httpClient;
    private final Context context;
    private final ContentCache contentCache;

    public PollRepository(HttpClient httpClient, Context context, ContentCache contentCache) {
        this.httpClient = httpClient;
        this.context = context;
        this.contentCache = contentCache;
    }
}

package app.vkclient;

import android.content.Context;
import app.network.HttpClient;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class SyncStore {
    private final HttpClient httpClient;
    private final Context context;

    public SyncStore(HttpClient httpClient, Context context) {
        this.httpClient = httpClient;
        this.context = context;
    }
}

package app.links;

import android.content.Context;

import app.network.HttpClient;
import app.result3.UserNameFormatter;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class PathResolver {
    private final Context context;
    private final HttpClient httpClient;
    private final UserNameFormatter userNameFormatter;

    public PathResolver(Context context, HttpClient httpClient, UserNameFormatter userNameFormatter) {
        this.context = context;
        this.httpClient = httpClient;
        this.userNameFormatter = userNameFormatter;
    }
}

package app.bookmarks;

import android.content.Context;
import app.helpers.LanguageProvider;
import app.network.HttpClient;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class BookmarkRemoteSource {
    private final HttpClient httpClient;
    private final Context context;
    private final LanguageProvider languageProvider;

    public BookmarkRemoteSource(HttpClient httpClient, Context context, LanguageProvider languageProvider) {
        this.httpClient = httpClient;
        this.context = context;
        this.languageProvider = languageProvider;
    }
}

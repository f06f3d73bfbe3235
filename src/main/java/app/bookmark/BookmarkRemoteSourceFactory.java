package app.bookmark;

import android.content.Context;
import app.bookmarks.BookmarkRemoteSource;
import app.helpers.LanguageProvider;
import app.network.HttpClient;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the BookmarkRemoteSource from the arguments the component hands it.
 */
public final class BookmarkRemoteSourceFactory {
    private BookmarkRemoteSourceFactory() {
    }

    public static BookmarkRemoteSource create(BookmarkModule bookmarkModule, HttpClient httpClient, Context context,
            LanguageProvider languageProvider) {
        return Preconditions.checkNotNullFromProvides(new BookmarkRemoteSource(httpClient, context, languageProvider));
    }
}

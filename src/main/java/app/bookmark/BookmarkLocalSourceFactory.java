package app.bookmark;

import app.bookmarks.BookmarkLocalSource;
import app.db.Database;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the BookmarkLocalSource from the arguments the component hands it.
 */
public final class BookmarkLocalSourceFactory {
    private BookmarkLocalSourceFactory() {
    }

    public static BookmarkLocalSource create(BookmarkModule bookmarkModule, Database database) {
        return Preconditions.checkNotNullFromProvides(new BookmarkLocalSource(database));
    }
}

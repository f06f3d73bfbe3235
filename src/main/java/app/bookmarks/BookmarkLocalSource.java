package app.bookmarks;

import app.db.Database;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class BookmarkLocalSource {
    private final Database database;

    public BookmarkLocalSource(Database database) {
        this.database = database;
    }
}

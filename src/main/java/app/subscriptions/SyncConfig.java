package app.subscriptions;

import app.db.Database;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class SyncConfig {
    private final Database database;

    public SyncConfig(Database database) {
        this.database = database;
    }
}

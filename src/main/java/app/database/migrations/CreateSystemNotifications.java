/*
 * Creates SystemNotifications, whose rows are keyed by the pair of an integer id and a tag, and
 * returns a snapshot built through withTables().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Create specific table for system notification
 */
final class CreateSystemNotifications extends SchemaPlan {

    CreateSystemNotifications(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Id 5 with tag a and id 5 with tag b are two rows; writing id 5 with tag a again replaces
        // that row. The link to Notifications may be NULL.
        database().execSQL("CREATE TABLE SystemNotifications (" +
                "system_notification_id INTEGER NOT NULL, " +
                "system_notification_notification_id TEXT REFERENCES Notifications (notification_id), " +
                "system_notification_state TEXT, " +
                "system_notification_tag TEXT NOT NULL, " +
                "system_notification_update_date INTEGER, " +
                "UNIQUE (system_notification_id, system_notification_tag) ON CONFLICT REPLACE)");

        return SchemaSnapshot.builder()
                .withTables()
                .build();
    }
}

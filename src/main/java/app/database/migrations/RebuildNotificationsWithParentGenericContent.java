/*
 * Rebuilds Notifications so that it gains a notification_content_details_type text column, copying
 * ten columns over from the old table. The table is renamed to tmp_Notifications, recreated with
 * eleven columns, refilled from the copy, and the copy is dropped; apply() returns a snapshot
 * built through withTables().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Rebuilds the {@code Notifications} table to add the {@code notification_content_details_type} column.
 */
final class RebuildNotificationsWithParentGenericContent extends SchemaPlan {

    RebuildNotificationsWithParentGenericContent(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();
        database.execSQL("ALTER TABLE Notifications RENAME TO tmp_Notifications");

        // notification_content_details_type has no default and no NOT NULL rule, so it may stay
        // empty.
        database.execSQL("CREATE TABLE Notifications ("
                + "notification_id TEXT NOT NULL, "
                + "notification_content_details_type TEXT, "
                + "notification_creation_date INTEGER NOT NULL, "
                + "notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), "
                + "notification_generic_content TEXT, "
                + "notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), "
                + "notification_is_read INTEGER, "
                + "notification_parent_generic_content TEXT, "
                + "notification_priority INTEGER NOT NULL, "
                + "notification_type TEXT, "
                + "notification_update_date INTEGER NOT NULL, "
                + "UNIQUE (notification_id) ON CONFLICT REPLACE"
                + ")");

        // The new column is absent from both lists, so every copied row holds NULL in it. The
        // SELECT also expects notification_parent_generic_content in the old table, and a NULL in
        // a required column such as notification_priority aborts the statement.
        database.execSQL("INSERT INTO Notifications("
                + "notification_id, "
                + "notification_creation_date, "
                + "notification_customer_id, "
                + "notification_generic_content, "
                + "notification_instance_id, "
                + "notification_is_read, "
                + "notification_parent_generic_content, "
                + "notification_priority, "
                + "notification_type, "
                + "notification_update_date) "
                + "SELECT "
                + "notification_id, "
                + "notification_creation_date, "
                + "notification_customer_id, "
                + "notification_generic_content, "
                + "notification_instance_id, "
                + "notification_is_read, "
                + "notification_parent_generic_content, "
                + "notification_priority, "
                + "notification_type, "
                + "notification_update_date "
                + "FROM tmp_Notifications");

        // Dropping comes last because the copy must finish first; once dropped, any old column
        // that was not copied is gone.
        database.execSQL("DROP TABLE tmp_Notifications");

        return SchemaSnapshot.builder()
                .withTables()
                .build();
    }
}

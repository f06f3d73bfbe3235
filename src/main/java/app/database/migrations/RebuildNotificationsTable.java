/*
 * Rebuilds Notifications with a fixed set of ten columns, leaving
 * notification_content_details_type out. The old table is renamed to tmp_Notifications, the new
 * definition is created, the ten columns are copied through INSERT … SELECT, and the copy is
 * dropped, so any column not listed is discarded with its values. apply() returns a snapshot built
 * through withTables().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Rebuilds the {@code Notifications} table without the
 * {@code notification_content_details_type} column.
 */
final class RebuildNotificationsTable extends SchemaPlan {

    RebuildNotificationsTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();
        // Renaming first frees the name Notifications for the CREATE and keeps the rows available
        // to copy from.
        database.execSQL("ALTER TABLE Notifications RENAME TO tmp_Notifications");

        // Five columns are NOT NULL: creation date, customer, instance, priority and update date;
        // customer and instance point at Customers and Instances.
        database.execSQL("CREATE TABLE Notifications (" +
                "notification_id TEXT NOT NULL, " +
                "notification_creation_date INTEGER NOT NULL, " +
                "notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), " +
                "notification_generic_content TEXT, " +
                "notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), " +
                "notification_is_read INTEGER, " +
                "notification_parent_generic_content TEXT, " +
                "notification_priority INTEGER NOT NULL, " +
                "notification_type TEXT, " +
                "notification_update_date INTEGER NOT NULL, " +
                "UNIQUE (notification_id) ON CONFLICT REPLACE)");

        // The SELECT reads notification_parent_generic_content, so the old table must already have
        // it, or execSQL throws. A stored row with NULL in any required column makes the statement
        // abort.
        database.execSQL("INSERT INTO Notifications(" +
                "notification_id, " +
                "notification_creation_date, " +
                "notification_customer_id, " +
                "notification_generic_content, " +
                "notification_instance_id, " +
                "notification_is_read, " +
                "notification_parent_generic_content, " +
                "notification_priority, " +
                "notification_type, " +
                "notification_update_date) " +
                "SELECT " +
                "notification_id, " +
                "notification_creation_date, " +
                "notification_customer_id, " +
                "notification_generic_content, " +
                "notification_instance_id, " +
                "notification_is_read, " +
                "notification_parent_generic_content, " +
                "notification_priority, " +
                "notification_type, " +
                "notification_update_date " +
                "FROM tmp_Notifications");

        // Runs only after the copy has returned, since the renamed table is the source of every
        // row.
        database.execSQL("DROP TABLE tmp_Notifications");

        return SchemaSnapshot.builder()
                .withTables()
                .build();
    }
}

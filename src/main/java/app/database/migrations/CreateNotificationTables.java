/*
 * Creates a Notifications table, tied to Customers and Instances, and a NotificationActions table
 * whose rows point at a notification and a sending user. It returns a snapshot built with
 * schemaChanged() and dataChanged().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.db.SchemaPlan;

final class CreateNotificationTables extends SchemaPlan {
  CreateNotificationTables(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public SchemaSnapshot migrate() {
    SQLiteDatabase db = getDatabase();

    // The customer, instance, priority, creation date and update date are all NOT NULL, so any
    // insert lacking one of them fails. A repeated notification_id replaces the earlier row.
    db.execSQL("CREATE TABLE Notifications (" +
        "notification_id TEXT NOT NULL, " +
        "notification_creation_date INTEGER NOT NULL, " +
        "notification_customer_id TEXT NOT NULL REFERENCES Customers (customer_id), " +
        "notification_generic_content TEXT, " +
        "notification_generic_content_type TEXT, " +
        "notification_instance_id TEXT NOT NULL REFERENCES Instances (instance_id), " +
        "notification_is_read INTEGER, " +
        "notification_priority INTEGER NOT NULL, " +
        "notification_type TEXT, " +
        "notification_update_date INTEGER NOT NULL, " +
        "UNIQUE (notification_id) ON CONFLICT REPLACE)");
    // This table is created second because it references Notifications; SQLite would accept the
    // reverse order too, as it does not check parents at declaration time. Each action must name
    // both a notification and a sender.
    db.execSQL("CREATE TABLE NotificationActions (" +
        "notification_action_id TEXT NOT NULL, " +
        "notification_action_creation_date INTEGER NOT NULL, " +
        "notification_action_notification_id TEXT NOT NULL REFERENCES Notifications (notification_id), " +
        "notification_action_sender_id TEXT NOT NULL REFERENCES Users (user_id), " +
        "notification_action_status TEXT, " +
        "UNIQUE (notification_action_id) ON CONFLICT REPLACE)");

    return SchemaSnapshot.builder()
        .schemaChanged()
        .dataChanged()
        .build();
  }
}

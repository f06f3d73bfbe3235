/*
 * Adds a notification_channel text column to Notifications and backfills it in the same call.
 * apply() alters the table first, then reads every row's id and type, maps the raw type through
 * ApiPushNotificationType to a channel, and writes that channel's raw form back with one update
 * per row.
 */
package app.database.migrations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.CursorReader;
import app.db.SchemaPlan;

import com.calvinor.android.http.model.ApiPushNotificationType;

/**
 * Adds the {@code NOTIFICATION_CHANNEL} column to the {@code Notifications} table and
 * fills it from the stored {@code NOTIFICATION_TYPE}.
 */
final class AddNotificationChannel extends SchemaPlan {

    /** Columns read during the backfill. */
    interface NotificationColumns {
        /**
         * These two names are the ones CursorReader reads by name in the loop below, so they must
         * match.
         */
        String[] PROJECTION = {"notification_id", "notification_type"};
    }

    AddNotificationChannel(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();

        database.execSQL("ALTER TABLE Notifications "
                + "ADD COLUMN notification_channel TEXT");

        // Fill the new column from each row's notification type.
        try (Cursor notifications = database.query(
                "Notifications",
                NotificationColumns.PROJECTION,
                null, null, null, null, null)) {
            // With a null cursor nothing is backfilled and the new column stays NULL for every
            // row.
            if (notifications != null) {
                while (notifications.moveToNext()) {
                    String id = CursorReader.getString(notifications, "notification_id");
                    ApiPushNotificationType type = ApiPushNotificationType.fromRaw(
                            CursorReader.getString(notifications, "notification_type"));

                    // A null result from fromRaw leaves that row's channel at NULL.
                    if (type != null) {
                        ContentValues values = new ContentValues();
                        values.put(
                                "notification_channel",
                                type.getChannelType().toRaw()
                        );
                        // Each update targets the id just read, passed as a bound argument instead
                        // of being joined into the SQL text.
                        database.update(
                                "Notifications",
                                values,
                                "notification_id = ?",
                                new String[]{id}
                        );
                    }
                }
            }
        }

        return SchemaSnapshot.NONE;
    }
}

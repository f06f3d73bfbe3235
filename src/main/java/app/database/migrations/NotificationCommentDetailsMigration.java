/*
 * Adds a nullable TEXT notification_comment_details column to Notifications, leaving existing rows
 * NULL in it, and returns SchemaSnapshot.DEFAULT instead of building a snapshot.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class NotificationCommentDetailsMigration extends SchemaPlan {
    NotificationCommentDetailsMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        database().execSQL("ALTER TABLE Notifications ADD COLUMN notification_comment_details TEXT");
        return SchemaSnapshot.DEFAULT;
    }
}

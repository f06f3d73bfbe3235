/*
 * Adds a nullable notification_parent_generic_content text column to Notifications and returns
 * SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code NOTIFICATION_PARENT_GENERIC_CONTENT} column on the {@code Notifications} table.
 */
final class AddNotificationParentGenericContent extends SchemaPlan {

    AddNotificationParentGenericContent(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Rows already stored read NULL in this column, since the statement sets no default.
        database()
                .execSQL("ALTER TABLE Notifications ADD COLUMN notification_parent_generic_content TEXT");

        return SchemaSnapshot.NONE;
    }
}

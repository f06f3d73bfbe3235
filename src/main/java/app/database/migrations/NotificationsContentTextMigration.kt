/*
 * Adds a nullable content_text TEXT column to Notifications, leaving existing rows NULL, and
 * reports no requirements.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class NotificationsContentTextMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        database.run { execSQL("ALTER TABLE Notifications ADD COLUMN content_text TEXT") }

        return SchemaPlan.SchemaSnapshot.NO_REQUIREMENTS
    }
}

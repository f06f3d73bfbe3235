package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

/**
 * Adds a nullable notification_action_count INTEGER column to Notifications and returns a snapshot
 * that requires a reset, not a resync.
 */
class NotificationsActionCountMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        database.run {
            execSQL("ALTER TABLE Notifications ADD COLUMN notification_action_count INTEGER")
        }

        return SchemaPlan.SchemaSnapshot.builder()
            .requireReset()
            .build()
    }
}

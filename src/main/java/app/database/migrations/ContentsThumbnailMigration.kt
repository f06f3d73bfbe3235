/*
 * Adds a nullable content_media_thumbnail TEXT column to Contents, leaving existing rows NULL, and
 * requires a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class ContentsThumbnailMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        database.run {
            execSQL("ALTER TABLE Contents ADD COLUMN content_media_thumbnail TEXT")
        }

        return SchemaPlan.SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

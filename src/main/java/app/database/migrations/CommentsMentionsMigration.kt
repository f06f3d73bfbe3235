/*
 * Adds two nullable TEXT columns to Comments and returns a snapshot that requires a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CommentsMentionsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        database.run {
            // Existing rows get NULL in both new columns.
            execSQL("ALTER TABLE Comments ADD COLUMN comment_mentions TEXT")
            execSQL("ALTER TABLE Comments ADD COLUMN comment_mentions_details TEXT")
        }

        return SchemaPlan.SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

/*
 * Adds two nullable TEXT columns, post_mentions and post_mentions_details, to Posts and returns a
 * snapshot requiring a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class PostsMentionsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        database.run {
            // Existing posts hold NULL in both.
            execSQL("ALTER TABLE Posts ADD COLUMN post_mentions TEXT")
            execSQL("ALTER TABLE Posts ADD COLUMN post_mentions_details TEXT")
        }

        return SchemaPlan.SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

/*
 * Adds a TEXT column holding pinned-in-communities details to Posts, leaving it NULL on existing
 * rows, then returns a snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable pinned in communities column
internal class AddPostPinnedInCommunitiesDetailsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Posts ADD COLUMN post_pinned_in_communities_details TEXT")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

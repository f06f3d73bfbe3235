/*
 * Adds a TEXT column holding visible-in-communities details to Posts, leaving it NULL on existing
 * rows, then returns a snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable visible in communities column
internal class AddPostVisibleInCommunitiesDetailsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Posts ADD COLUMN post_visible_in_communities_details TEXT")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

/*
 * Adds an INTEGER count column for visible-in-communities to Posts, leaving existing rows NULL,
 * then returns a snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable visible in communities count column
internal class AddPostVisibleInCommunitiesCountMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Posts ADD COLUMN post_visible_in_communities_count INTEGER")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

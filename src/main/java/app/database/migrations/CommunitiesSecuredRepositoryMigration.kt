/*
 * Adds a nullable INTEGER column community_has_secured_repository to Communities, so existing rows
 * hold NULL.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CommunitiesSecuredRepositoryMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {

        execSQL("ALTER TABLE Communities ADD COLUMN community_has_secured_repository INTEGER")

        // Built with no requirement calls set.
        SchemaSnapshot.builder()
            .build()
    }
}

/*
 * Runs no SQL. snapshot returns the builder's defaults, while the overridden migrate returns a
 * separate snapshot marked only with requireResync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// No schema change
internal class NoChangeMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = SchemaSnapshot.builder().withDefaults().build()

    override fun migrate(): SchemaPlan.SchemaSnapshot {
        return SchemaPlan.SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

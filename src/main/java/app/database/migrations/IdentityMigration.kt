/*
 * Runs no SQL and returns a snapshot whose only requirement set through the builder is a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class IdentityMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaPlan.SchemaSnapshot {
        return SchemaPlan.SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

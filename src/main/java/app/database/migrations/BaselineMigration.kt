/*
 * Changes no tables and only returns a snapshot built with the resync requirement set.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class BaselineMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        return SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

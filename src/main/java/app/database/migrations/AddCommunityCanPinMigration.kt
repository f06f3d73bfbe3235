/*
 * Runs one ALTER TABLE on Communities, giving existing rows NULL in the new INTEGER column, then
 * returns a snapshot built with the builder's defaults.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a nullable pin column
internal class AddCommunityCanPinMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE Communities ADD COLUMN community_can_pin INTEGER")
        SchemaSnapshot.builder()
            .withDefaults()
            .build()
    }
}

/*
 * Adds an INTEGER confirmed flag to WidgetMandatoryRead, which must already exist when this runs
 * or the ALTER fails, then returns a default-built snapshot.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

// Adds a new column
internal class AddWidgetMandatoryReadConfirmedMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = with(database()) {
        execSQL("ALTER TABLE WidgetMandatoryRead ADD COLUMN widget_mandatory_read_is_confirmed INTEGER")
        SchemaSnapshot.builder().withDefaults().build()
    }
}

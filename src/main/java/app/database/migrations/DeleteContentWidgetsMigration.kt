/*
 * Removes every row from ContentWidgets and from ContentWidgets_WidgetItem while keeping both
 * tables, then returns NO_REQUIREMENTS.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

internal class DeleteContentWidgetsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = run {
        with(database()) {
            execSQL("DELETE FROM ContentWidgets")
            execSQL("DELETE FROM ContentWidgets_WidgetItem")
        }
        SchemaSnapshot.NO_REQUIREMENTS
    }
}

/*
 * Adds a TEXT column for the account API cell URL to Accounts and returns NO_REQUIREMENTS, not a
 * built snapshot.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

internal class AddAccountCellUrlMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun snapshot(): SchemaSnapshot = run {
        database().execSQL("ALTER TABLE Accounts ADD COLUMN account_api_cell_url TEXT")
        SchemaSnapshot.NO_REQUIREMENTS
    }
}

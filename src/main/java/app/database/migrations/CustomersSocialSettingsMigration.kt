/*
 * Adds a nullable customer_social_network_settings TEXT column to Customers, leaving existing rows
 * NULL, and reports no requirements.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CustomersSocialSettingsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {
        execSQL("ALTER TABLE Customers ADD COLUMN customer_social_network_settings TEXT")

        SchemaSnapshot.NO_REQUIREMENTS
    }
}

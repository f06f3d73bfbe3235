/*
 * Adds a nullable customer_social_network_capabilities TEXT column to Customers and returns
 * NO_REQUIREMENTS from the run block.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CustomersSocialCapabilitiesMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {

        execSQL("ALTER TABLE Customers ADD COLUMN customer_social_network_capabilities TEXT")

        SchemaSnapshot.NO_REQUIREMENTS
    }
}

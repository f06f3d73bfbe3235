/*
 * Adds a TEXT column to Customers for the customer's mobile analytics id, which stays NULL on
 * existing rows, and returns NO_REQUIREMENTS instead of a built snapshot.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan
import app.db.SchemaPlan.SchemaSnapshot

internal class AddCustomerGoogleAnalyticsIdMigration(db: SQLiteDatabase) : SchemaPlan(
    db,
) {
    override fun snapshot(): SchemaSnapshot = run {
        database()
            .execSQL("ALTER TABLE Customers ADD COLUMN customer_mobile_google_analytics_id TEXT ")
        SchemaSnapshot.NO_REQUIREMENTS
    }
}

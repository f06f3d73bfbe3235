/*
 * Rebuilds Customers with the rename, create, copy, drop sequence, keeping exactly the ten listed
 * columns with a unique, replacing customer_id; it reports no requirements.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class CustomersRebuildMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate() = database.run {
        execSQL("ALTER TABLE Customers RENAME TO tmp_Customers")

        // Rows sharing a customer_id during the copy collapse to the last one copied.
        execSQL("CREATE TABLE Customers (customer_id TEXT NOT NULL, customer_default_instance_id TEXT, customer_features TEXT, customer_mobile_customization TEXT," +
            "customer_mobile_instance_ids TEXT, customer_mobile_search_instance_ids TEXT, customer_name TEXT NOT NULL, customer_slug TEXT, customer_social_network_capabilities TEXT," +
            " customer_social_network_settings TEXT, UNIQUE (customer_id) ON CONFLICT REPLACE)")

        // The SELECT names customer_social_network_capabilities and
        // customer_social_network_settings, so the old table must already have both columns or the
        // statement fails. A NULL customer_id or customer_name also fails the NOT NULL constraint.
        execSQL("INSERT INTO Customers (customer_id, customer_default_instance_id, customer_features, customer_mobile_customization, customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug, customer_social_network_capabilities, customer_social_network_settings)" +
            " SELECT customer_id, customer_default_instance_id, customer_features, customer_mobile_customization, customer_mobile_instance_ids, customer_mobile_search_instance_ids, customer_name, customer_slug, customer_social_network_capabilities, customer_social_network_settings FROM tmp_Customers")

        execSQL("DROP TABLE tmp_Customers")

        SchemaSnapshot.NO_REQUIREMENTS
    }
}

/*
 * Rebuilds Customers with a fixed set of eight columns, carrying the matching values over from the
 * old table. The old table is renamed to tmp_Customers, the new one is created, rows are copied by
 * INSERT … SELECT, and the copy is dropped; apply() returns SchemaSnapshot.NONE.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Rebuilds the {@code Customers} table, keeping only the listed columns.
 */
final class RebuildCustomersTable extends SchemaPlan {

    RebuildCustomersTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        SQLiteDatabase database = database();
        database.execSQL("ALTER TABLE Customers RENAME TO tmp_Customers");

        // customer_id and customer_name are required, and customer_id stays unique, replaced on
        // conflict.
        database.execSQL("CREATE TABLE Customers (" +
                "customer_id TEXT NOT NULL, " +
                "customer_default_instance_id TEXT, " +
                "customer_features TEXT, " +
                "customer_mobile_customization TEXT," +
                "customer_mobile_instance_ids TEXT, " +
                "customer_mobile_search_instance_ids TEXT, " +
                "customer_name TEXT NOT NULL, " +
                "customer_slug TEXT, " +
                "UNIQUE (customer_id) ON CONFLICT REPLACE)");

        // Any other column the old table had is not selected, so its values vanish when
        // tmp_Customers is dropped. A stored row with a NULL customer_name breaks the NOT NULL
        // rule and makes the whole statement fail.
        database.execSQL("INSERT INTO Customers(" +
                "customer_id, " +
                "customer_default_instance_id, " +
                "customer_features, " +
                "customer_mobile_customization," +
                "customer_mobile_instance_ids, " +
                "customer_mobile_search_instance_ids, " +
                "customer_name, " +
                "customer_slug) " +
                "SELECT " +
                "customer_id, " +
                "customer_default_instance_id, " +
                "customer_features, " +
                "customer_mobile_customization," +
                "customer_mobile_instance_ids, " +
                "customer_mobile_search_instance_ids, " +
                "customer_name, " +
                "customer_slug " +
                "FROM tmp_Customers");

        database.execSQL("DROP TABLE tmp_Customers");

        return SchemaSnapshot.NONE;
    }
}

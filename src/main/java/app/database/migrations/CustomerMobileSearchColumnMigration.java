package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Migration from version 54 to version 55.
 * <p>
 * Adds column for mobile search instance ids.
 */
final class CustomerMobileSearchColumnMigration extends SchemaPlan {

    /**
     * Creates a new version migration upgrading to version 55 from version 54.
     *
     * @param database database from previous version to upgrade from
     */
    CustomerMobileSearchColumnMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        // The new column is NULL for Customers rows that exist before this step.
        getDatabase().execSQL("ALTER TABLE Customers"
                + " ADD COLUMN customer_mobile_search_instance_ids TEXT");
        return SchemaSnapshot.DEFAULT;
    }
}

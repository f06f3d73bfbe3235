package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Migration from version 52 to version 53.
 * <p>
 * Adds column for customer mobile customization.
 */
final class CustomerMobileCustomizationMigration extends SchemaPlan {

    /**
     * Creates a new version migration upgrading to version 53 from version 52.
     *
     * @param database database from previous version to upgrade from
     */
    CustomerMobileCustomizationMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        // ADD COLUMN leaves the new column NULL on existing Customers rows until they are written
        // again.
        getDatabase().execSQL("ALTER TABLE Customers"
                + " ADD COLUMN customer_mobile_customization TEXT");
        return SchemaSnapshot.DEFAULT;
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code CUSTOMER_FEATURES} column in the {@code Customers} table.
 */
final class AddCustomerFeatures extends SchemaPlan {

    AddCustomerFeatures(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Existing customers get NULL features.
        database()
                .execSQL("ALTER TABLE Customers ADD COLUMN customer_features TEXT");

        return SchemaSnapshot.NONE;
    }
}

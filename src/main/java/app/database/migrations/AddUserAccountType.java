package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code USER_ACCOUNT_TYPE} column on the {@code Users} table.
 */
final class AddUserAccountType extends SchemaPlan {


    public AddUserAccountType(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Existing users get NULL account type.
        database()
                .execSQL("ALTER TABLE Users ADD COLUMN user_account_type TEXT");

        return SchemaSnapshot.NONE;
    }
}

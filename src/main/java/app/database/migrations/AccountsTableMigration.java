package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Migration from version 1 to version 2.
 * <p>
 * Creates Accounts table.
 */
final class AccountsTableMigration extends SchemaPlan {

    /**
     * Creates a new version migration upgrading to version 2 from version 1.
     *
     * @param database database from previous version to upgrade from
     */
    AccountsTableMigration(SQLiteDatabase database) {
        super(database);
    }

    /**
     * ON CONFLICT REPLACE on the name and user pair means saving the same account again overwrites
     * it in place.
     */
    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        // Create the Accounts table
        getDatabase().execSQL("CREATE TABLE Accounts ("
                + "account_is_current INTEGER, "
                + "account_last_auth_token_refresh INTEGER, "
                + "account_name TEXT NOT NULL, "
                + "account_need_new_auth_token INTEGER, "
                + "account_user_id TEXT NOT NULL REFERENCES Users (user_id), "
                + "UNIQUE (account_name, account_user_id) "
                + "ON CONFLICT REPLACE)");
        return SchemaSnapshot.DEFAULT;
    }
}

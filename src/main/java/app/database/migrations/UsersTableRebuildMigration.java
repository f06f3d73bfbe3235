/*
 * Rebuilds Users by renaming it aside, creating the new table, copying rows across and dropping
 * the old one, then reports the schema as rebuilt and changed.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;
import app.db.SchemaPlan.SchemaSnapshot;

final class UsersTableRebuildMigration extends SchemaPlan {
    UsersTableRebuildMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        SQLiteDatabase database = getDatabase();

        // Renaming first frees the name Users for the new table. The old table must still have
        // every column the copy selects.
        database.execSQL("ALTER TABLE Users RENAME TO tmp_Users");

        // With ON CONFLICT REPLACE, only one of two old rows sharing a user_id survives the copy,
        // and a NULL user_id fails the NOT NULL check and aborts it.
        database.execSQL("CREATE TABLE Users (user_id TEXT NOT NULL, user_customer_id TEXT REFERENCES Customers (customer_id), user_email TEXT, user_first_name TEXT, user_picture_url TEXT, user_lang TEXT, user_last_name TEXT, UNIQUE (user_id) ON CONFLICT REPLACE)");

        // user_picture_url is filled with null for the copied rows
        String insertSql = "INSERT INTO Users" +
                "(user_id, user_customer_id, user_email, user_first_name, user_picture_url, user_lang, user_last_name)" +
                " SELECT " +
                "user_id, user_customer_id, user_email, user_first_name, " +
                "null" +
                ", " +
                "user_lang" +
                ", " +
                "user_last_name" +
                " FROM " +
                "tmp_" + "Users";
        database.execSQL(insertSql);

        database.execSQL("DROP TABLE tmp_Users");

        return SchemaSnapshot.builder()
                .rebuilt()
                .changed()
                .build();
    }
}

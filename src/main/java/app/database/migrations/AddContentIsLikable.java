/*
 * Adds the integer column content_is_likable to Contents and returns a snapshot built through
 * withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code CONTENT_IS_LIKABLE} column on the {@code Contents}.
 */
final class AddContentIsLikable extends SchemaPlan {

    AddContentIsLikable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // Existing rows read NULL in content_is_likable, because the statement sets no default
        // value.
        database()
                .execSQL("ALTER TABLE Contents ADD COLUMN content_is_likable INTEGER");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();

    }
}

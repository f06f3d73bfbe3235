/*
 * Adds the integer column content_can_mark_relevant to Contents in one statement and returns a
 * snapshot built through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code CONTENT_CAN_MARK_RELEVANT} column on the {@code Contents}.
 */
final class AddContentCanMarkRelevant extends SchemaPlan {

    AddContentCanMarkRelevant(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // There is no DEFAULT clause, so every row already in Contents holds NULL in the new
        // column until something writes it.
        database()
                .execSQL("ALTER TABLE Contents ADD COLUMN content_can_mark_relevant INTEGER");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

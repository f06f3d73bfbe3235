/*
 * Adds the integer column content_has_relevant_comment to Contents and returns a snapshot built
 * through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Add the {@code CONTENT_HAS_RELEVANT_COMMENT} column on the {@code Contents}.
 */
final class AddContentHasRelevantComment extends SchemaPlan {

    AddContentHasRelevantComment(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // No default is given, so each existing content row starts with NULL here rather than 0 or
        // 1.
        database()
                .execSQL("ALTER TABLE Contents ADD COLUMN content_has_relevant_comment INTEGER");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

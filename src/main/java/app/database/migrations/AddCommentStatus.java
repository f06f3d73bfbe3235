/*
 * Adds a nullable comment_status text column to Comments with a single ALTER TABLE statement, then
 * returns a snapshot built through withColumns().
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds the {@code comment_status} column to the {@code Comments} table.
 */
final class AddCommentStatus extends SchemaPlan {

    AddCommentStatus(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot apply() {
        // The column has no default, so every comment already stored reads NULL here.
        database().execSQL("ALTER TABLE Comments ADD COLUMN comment_status TEXT");

        return SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

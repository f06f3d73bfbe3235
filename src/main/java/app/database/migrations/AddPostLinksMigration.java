/*
 * Adds a nullable TEXT post_links column to Posts. Existing rows read NULL there, and the result
 * reports the schema as changed.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;
import app.db.SchemaPlan.SchemaSnapshot;

final class AddPostLinksMigration extends SchemaPlan {
    AddPostLinksMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        SQLiteDatabase database = getDatabase();
        database.execSQL("ALTER TABLE Posts ADD COLUMN post_links TEXT");
        return SchemaSnapshot.builder()
                .changed()
                .build();
    }
}

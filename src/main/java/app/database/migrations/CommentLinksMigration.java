/*
 * Adds a nullable TEXT comment_links column to the Comments table and returns a snapshot built
 * with dataOutdated set.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

final class CommentLinksMigration extends SchemaPlan {
    CommentLinksMigration(final SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        database().execSQL("ALTER TABLE Comments ADD COLUMN comment_links TEXT");
        return SchemaSnapshot.builder().dataOutdated().build();
    }
}

package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Adds back the count of communities a post is visible in: step 108 added it, the rebuild of Posts
 * (version 109) does not copy it, and the current schema (CreateInitialSchema) holds it; existing
 * rows read NULL.
 */
final class PlaceholderMigrationV128 extends SchemaPlan {

    /**
     * Creates the version migration upgrading to version 128 from version 127.
     *
     * @param database database from previous version to upgrade from
     */
    PlaceholderMigrationV128(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaPlan.SchemaSnapshot migrate() {
        final SQLiteDatabase db = getDatabase();
        db.execSQL("ALTER TABLE Posts ADD COLUMN post_visible_in_communities_count INTEGER");
        return SchemaPlan.SchemaSnapshot.builder()
                .withColumns()
                .build();
    }
}

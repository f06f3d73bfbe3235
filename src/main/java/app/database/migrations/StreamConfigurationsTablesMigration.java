/*
 * Creates two tables in one schema step: StreamConfigurations, with one row per configuration id,
 * and StreamConfigurations_Contents, which links a configuration to Contents rows at a position.
 * migrate runs both statements on the database given to the constructor and returns the default
 * snapshot.
 */
package app.database.migrations;

import android.database.sqlite.SQLiteDatabase;

import app.db.SchemaPlan;

/**
 * Version 54.
 * <p>
 * Creates the stream configuration tables.
 */
final class StreamConfigurationsTablesMigration extends SchemaPlan {

    /**
     * Creates a new version migration upgrading to version 54 from version 53.
     *
     * @param database database from previous version to upgrade from
     */
    StreamConfigurationsTablesMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public SchemaSnapshot migrate() {
        final SQLiteDatabase writableDatabase = getDatabase();
        // The id is UNIQUE with ON CONFLICT REPLACE, so inserting a second row whose
        // stream_configuration_id already exists deletes the old row and stores the new one
        // instead of failing.
        writableDatabase.execSQL("CREATE TABLE StreamConfigurations ("
                + "stream_configuration_id TEXT NOT NULL, "
                + "stream_configuration_content_limit INTEGER, "
                + "stream_configuration_creation_date INTEGER, "
                + "stream_configuration_label TEXT, "
                + "stream_configuration_priority INTEGER, "
                + "stream_configuration_view_mode TEXT, "
                + "UNIQUE (stream_configuration_id) ON CONFLICT REPLACE)");

        // The pair of configuration id and content id is unique with REPLACE, so linking the same
        // content to the same configuration twice leaves one row, with the later position. SQLite
        // checks the REFERENCES clauses only when foreign keys are enabled on the connection.
        writableDatabase.execSQL(
                "CREATE TABLE StreamConfigurations_Contents ("
                + "stream_configuration_content__stream_configuration_id TEXT NOT NULL "
                + "REFERENCES StreamConfigurations (stream_configuration_id), "
                + "stream_configuration_content__content_id TEXT NOT NULL "
                + "REFERENCES Contents (content_id), "
                + "stream_configuration_content__position INTEGER, "
                + "UNIQUE (stream_configuration_content__stream_configuration_id, "
                + "stream_configuration_content__content_id) ON CONFLICT REPLACE)");
        return SchemaSnapshot.DEFAULT;
    }
}

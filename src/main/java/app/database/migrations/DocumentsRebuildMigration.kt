/*
 * Rebuilds Documents through a renamed tmp_Documents copy, carrying all twelve listed columns into
 * the new definition, then requires a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class DocumentsRebuildMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        database.run {
            execSQL("ALTER TABLE Documents RENAME TO tmp_Documents")

            // Unlike the Documents table that MediasToDocumentsMigration creates, this one has no
            // NOT NULL on document_files; document_id stays required and unique with replace.
            execSQL("CREATE TABLE Documents (document_id TEXT NOT NULL, document_creation_date INTEGER, document_description TEXT, document_doc_path TEXT, document_instance_id TEXT REFERENCES Instances (instance_id), document_files TEXT, document_name TEXT, document_properties TEXT, document_provider TEXT, document_sync_insert_state INTEGER NOT NULL DEFAULT 0, document_thumbnail TEXT, document_update_date INTEGER, UNIQUE (document_id) ON CONFLICT REPLACE)")

            // All twelve columns must exist in tmp_Documents. A NULL document_sync_insert_state in
            // the old data fails the NOT NULL check, since an explicit NULL does not take the
            // default.
            execSQL("INSERT INTO Documents (document_id, document_creation_date, document_description, document_doc_path, document_instance_id, document_files, document_name, document_properties, document_provider, document_sync_insert_state, document_thumbnail, document_update_date)" +
                "SELECT document_id, document_creation_date, document_description, document_doc_path, document_instance_id, document_files, document_name, document_properties, document_provider, document_sync_insert_state, document_thumbnail, document_update_date FROM tmp_Documents")

            execSQL("DROP TABLE tmp_Documents")
        }

        return SchemaSnapshot.builder()
            .requireResync()
            .build()
    }
}

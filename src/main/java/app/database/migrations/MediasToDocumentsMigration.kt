/*
 * Replaces the media tables with document tables in three steps. Comments_CommentMedias and
 * Posts_PostMedias are each copied, column for column, into a new joining table keyed by document
 * id and then dropped. Medias is then copied into a newly created Documents table and dropped. The
 * views named after the old joining tables are dropped first with IF EXISTS, so their absence is
 * not an error. The snapshot requests both a reset and a resync.
 */
package app.database.migrations

import android.database.sqlite.SQLiteDatabase
import app.db.SchemaPlan

class MediasToDocumentsMigration(db: SQLiteDatabase) : SchemaPlan(db) {
    override fun migrate(): SchemaSnapshot {
        database.run {
            // CommentMedias -> CommentDocuments
            execSQL("DROP VIEW IF EXISTS CommentMediasView")
            // The unique pair with ON CONFLICT REPLACE keeps one row per document and comment, the
            // last one copied.
            execSQL("CREATE TABLE Comments_CommentDocuments (comment_comment_document__document_id TEXT NOT NULL REFERENCES Documents (document_id), comment_comment_document__comment_id TEXT NOT NULL REFERENCES Comments (comment_id), comment_comment_document__position INTEGER, comment_comment_document__type TEXT NOT NULL, comment_comment_document__sync_insert_state INTEGER NOT NULL DEFAULT 0, UNIQUE (comment_comment_document__document_id, comment_comment_document__comment_id) ON CONFLICT REPLACE)")
            execSQL("INSERT INTO Comments_CommentDocuments (comment_comment_document__document_id, comment_comment_document__comment_id, comment_comment_document__position, comment_comment_document__type, comment_comment_document__sync_insert_state)" +
                "SELECT comment_comment_media__media_id, comment_comment_media__comment_id, comment_comment_media__position, comment_comment_media__type, comment_comment_media__sync_insert_state FROM Comments_CommentMedias")
            execSQL("DROP TABLE Comments_CommentMedias")

            // PostMedias -> PostDocuments
            execSQL("DROP VIEW IF EXISTS PostMediasView")
            execSQL("CREATE TABLE Posts_PostDocuments (post_post_document__document_id TEXT NOT NULL REFERENCES Documents (document_id), post_post_document__post_id TEXT NOT NULL REFERENCES Posts (post_id), post_post_document__position INTEGER, post_post_document__type TEXT NOT NULL, post_post_document__sync_insert_state INTEGER NOT NULL DEFAULT 0, UNIQUE (post_post_document__document_id, post_post_document__post_id) ON CONFLICT REPLACE)")
            execSQL("INSERT INTO Posts_PostDocuments (post_post_document__document_id, post_post_document__post_id, post_post_document__position, post_post_document__type, post_post_document__sync_insert_state)" +
                "SELECT post_post_media__media_id, post_post_media__post_id, post_post_media__position, post_post_media__type, post_post_media__sync_insert_state FROM Posts_PostMedias")
            // Post links keep their media ids unchanged as document ids, matching the document_id
            // values copied from media_id below.
            execSQL("DROP TABLE Posts_PostMedias")

            // Medias -> Documents
            execSQL("CREATE TABLE Documents (document_id TEXT NOT NULL, document_creation_date INTEGER, document_description TEXT, document_doc_path TEXT, document_instance_id TEXT REFERENCES Instances (instance_id), document_files TEXT NOT NULL, document_name TEXT, document_properties TEXT, document_provider TEXT, document_sync_insert_state INTEGER NOT NULL DEFAULT 0, document_thumbnail TEXT, document_update_date INTEGER, UNIQUE (document_id) ON CONFLICT REPLACE)")
            // No rename is done, so no Documents table may exist yet or the CREATE above fails.
            // Creation date, doc path, properties, thumbnail and update date stay NULL. Any Medias
            // row with NULL media_media_files fails the NOT NULL document_files column.
            execSQL("INSERT INTO Documents (document_id, document_description, document_instance_id, document_files, document_name, document_provider, document_sync_insert_state)" +
                "SELECT media_id, media_description, media_instance_id, media_media_files, media_name, media_provider, media_sync_insert_state FROM Medias")
            // Medias is dropped only after its rows are copied into Documents.
            execSQL("DROP TABLE Medias")
        }

        return SchemaSnapshot.builder()
            .requireReset()
            .requireResync()
            .build()
    }
}

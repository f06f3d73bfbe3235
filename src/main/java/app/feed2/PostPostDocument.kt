/*
 * Links a document to a post, with an optional position and a document type. MAPPER turns a record
 * into its documentId. The two CursorFilters pass a cursor row when the string in column i maps to
 * IMAGE or to FILE through DocumentType.fromValue.
 */
package app.feed2

import android.database.Cursor
import functional.BatchOperation
import app.filter.CursorFilter
import app.db.CursorReader

data class PostPostDocument(
        val documentId: String,

        val postId: String,

        val position: Int?,

        val type: DocumentType
) {
    companion object {
        @JvmField
        val MAPPER: BatchOperation<PostPostDocument, String> = object : BatchOperation<PostPostDocument, String> {
            override fun apply(postPostDocument: PostPostDocument): String = postPostDocument.documentId

        }

        /**
         * Null or unrecognized column values map to null, so they match neither filter.
         */
        @JvmField
        val IMAGE_FILTER: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor?, i: Int): Boolean {
                return DocumentType.IMAGE == DocumentType.fromValue(CursorReader.getColumnValue(cursor, i))
            }
        }

        @JvmField
        val FILE_FILTER: CursorFilter = object : CursorFilter() {
            override fun matches(cursor: Cursor?, i: Int): Boolean {
                return DocumentType.FILE == DocumentType.fromValue(CursorReader.getColumnValue(cursor, i))
            }
        }
    }

    /**
     * Each constant holds the exact string compared against a cursor column.
     */
    enum class DocumentType(private val value: String) {
        IMAGE("image"),
        FILE("file"),
        ;
        companion object {
            /**
             * Returns null for a null value and for any string that equals no constant's value,
             * comparing case by case.
             */
            @JvmStatic
            fun fromValue(value: String?): DocumentType? = value?.let { v -> values().firstOrNull { it.value == v } }
        }
    }
}

/*
 * Outcome of a document fetch: either a page of documents with its next cursor and a more-pages
 * flag, or an error code with its message and info.
 */
package app.documents2

import app.document.MCDocument

sealed class DocumentsResult {
    data class Success(
        val documents: List<MCDocument>,
        val cursor: String?,
        val hasMore: Boolean,
    ) : DocumentsResult()

    data class Error(
        val errorCode: Int,
        val errorMsg: String?,
        val errorInfo: String?
    ) : DocumentsResult()
}

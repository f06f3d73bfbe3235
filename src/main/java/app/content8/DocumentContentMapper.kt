/*
 * Converts a feed result into a search result: on success it maps each document and keeps the
 * paging cursor, and on error it passes the message through.
 */
package app.content8

import app.documents3.SearchResult
import app.feed2.DocumentsResult
import app.media3.TextTransform

fun DocumentsResult.toDocumentContent(mediaUrlBuilder: TextTransform): SearchResult =
    when (this) {
        is DocumentsResult.Success -> {
            // The cursor is kept only when hasMore is exactly true, so a false or null value ends
            // paging.
            val nextCursor = if (page.hasMore == true) page.cursor else null
            val apiDocuments = page.documents ?: emptyList()
            val mappedDocuments =
                apiDocuments.mapNotNull {
                    it.toDocumentModel(mediaUrlBuilder)
                }

            SearchResult.Success(mappedDocuments, nextCursor)
        }

        is DocumentsResult.Error -> SearchResult.Error(this.errorMsg)
    }

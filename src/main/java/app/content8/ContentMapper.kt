package app.content8

import app.documents3.SearchResult
import app.feed2.FeedResult
import app.media3.TextTransform

internal fun FeedResult.map(mediaUrlBuilder: TextTransform): SearchResult {
    return when (this) {
        is FeedResult.Success -> {
            // Documents that cannot be mapped are skipped instead of failing the whole page.
            val documents = page.documents?.mapNotNull { document ->
                document.toDocumentModel(mediaUrlBuilder)
            } ?: emptyList()
            // The cursor is passed on only when more pages exist; otherwise null marks the last
            // page.
            SearchResult.Success(documents, page.cursor.takeIf { page.hasMore })
        }

        is FeedResult.Error -> SearchResult.Error(errorMsg = errorMsg)
    }
}

package app.content8

import app.documents3.SearchResult
import app.feed2.PageResult
import app.media3.TextTransform

fun PageResult.map(mediaUrlBuilder: TextTransform): SearchResult {
    return when (this) {
        is PageResult.Success -> {
            // Documents that cannot be mapped are skipped instead of failing the whole page.
            val documents = page.documents?.mapNotNull { document ->
                document.toDocumentModel(mediaUrlBuilder)
            } ?: emptyList()

            // The cursor is passed on only when more pages exist; otherwise null marks the last
            // page.
            SearchResult.Success(documents, page.cursor.takeIf { page.hasMore })
        }

        is PageResult.Error -> SearchResult.Error(errorMsg = errorMsg)
    }
}

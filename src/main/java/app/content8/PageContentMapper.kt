@file:JvmName("PageContentMapper")

package app.content8

import app.documents3.SearchResult
import app.feed2.WidgetImageGalleryResult
import app.media3.TextTransform

fun WidgetImageGalleryResult.map(mediaUrlBuilder: TextTransform): SearchResult {
    return when (this) {
        is WidgetImageGalleryResult.WidgetImageGallerySuccess -> {
            // Documents that cannot be mapped are skipped instead of failing the whole page.
            val documents = page.items?.mapNotNull { document ->
                document.toDocumentModel(mediaUrlBuilder)
            } ?: emptyList()

            // The cursor is passed on only when more pages exist; otherwise null marks the last
            // page.
            SearchResult.Success(documents, page.cursor.takeIf { page.hasMore })
        }

        is WidgetImageGalleryResult.WidgetImageGalleryError -> SearchResult.Error(errorMsg = errorMsg)
    }
}

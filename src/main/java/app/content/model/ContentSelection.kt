package app.content.model

import app.content13.ContentId

/**
 * How to select the contents contained in a [Content.Widget.ContentList].
 */
sealed class ContentSelection {

    /** An explicit list of selected contents */
    data class Pick(val fullContentIds: List<ContentId>) : ContentSelection() {
        /**
         * Ids are grouped 50 per list, e.g. 120 ids give chunks of 50, 50 and 20; an empty list
         * gives no chunks. Note that maxDisplayed counts chunks, not ids.
         */
        val chunkedContentIds: List<List<ContentId>> = fullContentIds.chunked(50)
    }

    /** A query by tags, instances and other metadata */
    data class Query(
        val customContentTypeIds: List<String>?,
        val instanceIds: List<String>?,
        val isAllInstancesSiblings: Boolean?,
        val isFeaturedOnly: Boolean?,
        val isOnlyFeatureFeeds: Boolean?,
        val maxNumber: Int?,
        val metadataIds: String?,
        val sortOrder: String?,
        val tagIds: List<String>?,
    ) : ContentSelection()
}

package app.mapper5

import app.api.BaseQuery
import app.api.ContentDetailsPresenter
import app.images.ImageUrlBuilder
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.selectLocalizedEntry
import app.posts.toPostItems
import app.spotlight.DisplayMode
import app.spotlight.Stream
import app.spotlight.StreamId

/**
 * Builds a Stream from a query, or returns null after reporting one error when id, localized
 * title, creation date or contents is missing. Checks run in that order and stop at the first gap,
 * so only one missing field is reported per item.
 */
fun BaseQuery.toDomainItem(preferredUserLanguages: List<String>, userImageUrlBuilder: ImageUrlBuilder) : Stream? {
    val id : String? = this.state?.id
    if (id == null) {
        // The id is absent here, so objectId is reported as null. When no monitor is registered,
        // the event is dropped without any report.
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to BaseQuery::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        ).let { event -> LogMonitorRegistry.currentMonitor()?.report(event) }
        return null
    }
    // A null result covers both missing translations and no entry matching the preferred
    // languages; both are reported as a missing title.
    val localizedTitle = this.state?.translations?.let {
        selectLocalizedEntry(it, preferredUserLanguages)
    }
    if (localizedTitle == null) {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to BaseQuery::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "title"
            )
        ).let { event -> LogMonitorRegistry.currentMonitor()?.report(event) }
        return null
    }
    val creationDateInstant = this.state?.creationDate
    if (creationDateInstant == null) {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to BaseQuery::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "creationDate"
            )
        ).let { event -> LogMonitorRegistry.currentMonitor()?.report(event) }
        return null
    }
    // A null items list drops the whole stream. An empty list is kept, so a stream with zero
    // contents is still returned.
    val contents = this.items?.toPostItems(userImageUrlBuilder, preferredUserLanguages)
    if (contents == null) {
        Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to id,
                "className" to BaseQuery::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "contents"
            )
        ).let { event -> LogMonitorRegistry.currentMonitor()?.report(event) }
        return null
    }
    // Layout is optional. A missing layout defaults to SPOTLIGHT rather than rejecting the item,
    // and missing priority and limit default to 0.
    val layout : DisplayMode = this.state?.layout?.toDomainLayout()?: DisplayMode.SPOTLIGHT
    return Stream(
        id = StreamId(id),
        postTitle = localizedTitle,
        priority = this.state?.displayOrderPriority ?: 0,
        maxEntries = this.state?.visibleContentsLimit?: 0,
        contents = contents,
        layoutType = layout,
        creationDate = creationDateInstant
    )
}

/**
 * Invalid queries are skipped, so the result can be shorter than the input while keeping the order
 * of the rest.
 */
fun List<BaseQuery>.toDomainItems(preferredUserLanguages: List<String>, userImageUrlBuilder: ImageUrlBuilder): List<Stream> {
    return this.mapNotNull { baseQuery ->
        baseQuery.toDomainItem(preferredUserLanguages,userImageUrlBuilder)
    }
}

/**
 * An exhaustive when with no else, so adding a presenter value fails compilation here until it is
 * mapped.
 */
fun ContentDetailsPresenter.toDomainLayout() : DisplayMode {
   return when(this) {
        ContentDetailsPresenter.SPOTLIGHT -> DisplayMode.SPOTLIGHT
        ContentDetailsPresenter.LIST -> DisplayMode.LIST
    }
}

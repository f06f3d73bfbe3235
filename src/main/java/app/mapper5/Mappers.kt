/*
 * Converts API stream records into domain Stream values. A record is dropped when any mandatory
 * field is missing, after an error event is reported. Each record is checked in a fixed order: id,
 * title, creation date, then contents. The first missing field stops the check, so a dropped
 * record produces exactly one event. The list mapper then discards dropped records while keeping
 * the order of the rest.
 */
package app.mapper5

import co0.ApiStream as BaseQuery
import co0.ViewMode as ContentDetailsPresenter
import mediaurl.ImageUrlBuilder
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapping3.localize
import contentmapper.toPostItems
import app.spotlight.DisplayMode
import app.spotlight.Stream
import app.spotlight.StreamId
import app.time.Timestamp

/**
 * Returns null rather than throwing on bad input. Reports go through LogMonitorRegistry.monitor
 * with a safe call, so nothing is reported when no monitor is registered.
 */
internal fun BaseQuery.toDomainItem(preferredUserLanguages: List<String>, userImageUrlBuilder: ImageUrlBuilder) : Stream? {
    val id : String? = this.configuration?.resolvedId
    // The objectId in this event's metadata is null because no id exists yet. Later events carry
    // the resolved id.
    if (id == null) {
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
        ).let { event -> LogMonitorRegistry.monitor?.report(event) }
        return null
    }
    // Null here means either the label is absent or localize produced no title for the preferred
    // languages.
    val localizedTitle = this.configuration?.label?.localize(preferredUserLanguages)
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
        ).let { event -> LogMonitorRegistry.monitor?.report(event) }
        return null
    }
    // The instant is needed only for the epoch-millisecond conversion when the Stream is built.
    val creationDateInstant = this.configuration?.creationDate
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
        ).let { event -> LogMonitorRegistry.monitor?.report(event) }
        return null
    }
    // Only a null result rejects the record, so an empty list returned by toPostItems is accepted.
    val contents = this.contents?.toPostItems(userImageUrlBuilder, preferredUserLanguages)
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
        ).let { event -> LogMonitorRegistry.monitor?.report(event) }
        return null
    }
    // A missing configuration or viewMode falls back to SPOTLIGHT.
    val layout : DisplayMode = this.configuration?.viewMode?.toDomainLayout()?: DisplayMode.SPOTLIGHT
    // A missing priority or content limit defaults to 0. The creation date becomes epoch
    // milliseconds, so an instant 1.5 seconds after the epoch becomes Timestamp(1500).
    return Stream(
        id = StreamId(id),
        title = localizedTitle,
        displayOrderPriority = this.configuration?.priority ?: 0,
        visibleContentsLimit = this.configuration?.contentLimit?: 0,
        contents = contents,
        viewMode = layout,
        creationDate = Timestamp(creationDateInstant.toEpochMilliseconds())
    )
}

/**
 * mapNotNull discards records that failed validation, so the result can be shorter than the input.
 * An empty input gives an empty list.
 */
internal fun List<BaseQuery>.toDomainItems(preferredUserLanguages: List<String>, userImageUrlBuilder: ImageUrlBuilder): List<Stream> {
    return this.mapNotNull { baseQuery ->
        baseQuery.toDomainItem(preferredUserLanguages,userImageUrlBuilder)
    }
}

/**
 * The when has no else branch, so adding a ViewMode entry makes this fail to compile until it is
 * mapped to a DisplayMode.
 */
internal fun ContentDetailsPresenter.toDomainLayout() : DisplayMode {
   return when(this) {
        ContentDetailsPresenter.SPOTLIGHT -> DisplayMode.SPOTLIGHT
        ContentDetailsPresenter.LIST -> DisplayMode.LIST
    }
}

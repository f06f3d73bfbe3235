/*
 * Maps API media records to domain Media objects, rejecting any record that lacks an id, title,
 * file name, resolved URL or MIME type. Each rejection sends a Mandatory Field Error naming the
 * field to the registered log monitor and returns null, and the list mapper relies on that null to
 * drop the record through mapNotNull. The URL is resolved before the MIME type is checked, so the
 * permalink builder can be called for a record that is rejected afterwards. Source enum values map
 * one to one onto storage locations, except UNKNOWN, which becomes null.
 */
package app.mapper

import belririx.ApiMediaSource
import belririx.ApiMedia as MediaDto
import app.content13.Media
import app.content13.MediaId
import app.content13.StorageLocation
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import mediaurl.MediaUrlBuilder

/**
 * Converts a [MediaDto] into a [Media].
 * Resolves the URL of Haussmann assets through [resolveUrl].
 */
fun MediaDto.toMedia(
    mediaUrlBuilder: MediaUrlBuilder,
): Media? {
    // Checks run in a fixed order and stop at the first missing field, so a record missing both
    // title and mimeType is reported only for title.
    val mediaId = this.mediaId ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.mediaId,
                "className" to MediaDto::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "mediaId"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val title = this.title ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.mediaId,
                "className" to MediaDto::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "title"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val fileName = this.fileName ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.mediaId,
                "className" to MediaDto::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "fileName"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // A null here means no URL came out of resolveUrl: for HAUSSMANN both the builder's permalink
    // and the API url were absent, and for other sources only the API url was checked. It is
    // reported under the field name url.
    val url = this.resolveUrl(mediaUrlBuilder) ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.mediaId,
                "className" to MediaDto::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "url"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    val mimeType = this.mimeType ?: run {
        Log2(
            message = "Mandatory Field Error",
            severity = ErrorSeverity.ERROR,
            category = ErrorCategory.API,
            metadata = mapOf(
                "objectId" to this.mediaId,
                "className" to MediaDto::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "mimeType"
            )
        ).let { LogMonitorRegistry.monitor?.report(it) }
        return null
    }
    // Optional fields pass through as given, and an UNKNOWN source becomes a null location instead
    // of rejecting the media.
    val description = this.description
    val source = this.source?.let { it.toStorageLocation() }
    val thumbnail = this.thumbnail?.let { it.toAddress() }
    val height = this.height
    val width = this.width


    return Media(
        id = MediaId(mediaId),
        title = title,
        description = description,
        fileName = fileName,
        url = url,
        mimeType = mimeType,
        source = source,
        thumbnail = thumbnail,
        height = height,
        width = width
    )
}

/**
 * Maps a collection of [MediaDto] into a list of [Media].
 */
fun List<MediaDto>.toMediaList(mediaUrlBuilder: MediaUrlBuilder): List<Media> {
    // Input order is kept and rejected entries vanish, so the result can be shorter than the
    // input; an empty input gives an empty list.
    return this.mapNotNull { it.toMedia(mediaUrlBuilder) }
}

/**
 * Maps [ApiMediaSource] to [StorageLocation].
 */
fun ApiMediaSource.toStorageLocation(): StorageLocation? {
    return when (this) {
        ApiMediaSource.HAUSSMANN -> StorageLocation.HAUSSMANN
        ApiMediaSource.DRIVE -> StorageLocation.DRIVE
        ApiMediaSource.LOCAL -> StorageLocation.LOCAL
        ApiMediaSource.ONEDRIVE -> StorageLocation.ONEDRIVE
        ApiMediaSource.UNKNOWN -> null
    }
}

/**
 * If the media is hosted on HAUSSMANN, the URL from the provided [mediaUrlBuilder]
 * is used instead of the URL from the API, as long as the builder returns one.
 */
fun MediaDto.resolveUrl(mediaUrlBuilder: MediaUrlBuilder): String? {
    // Example: a HAUSSMANN source whose builder returns null falls back to the API url, while a
    // DRIVE source never consults the builder, even when its url is null.
    return if (this.source == ApiMediaSource.HAUSSMANN) {
        mediaUrlBuilder.getPermalink(this.mediaId) ?: this.url
    } else {
        this.url
    }
}

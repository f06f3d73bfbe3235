/*
 * Turns API homepage sections into feed items and drops any section that lacks the data its item
 * needs. The list extension runs each section through the single-section dispatcher, which picks
 * one builder per subtype. Each builder normalizes the id with UrlNormalizer and then checks its
 * mandatory fields in a fixed order. At the first missing field it reports a Log2 error to
 * whatever monitor LogMonitorRegistry holds and returns null. Only the call-to-action builder
 * receives the two colour parameters; the other builders depend solely on the section itself.
 */
package app.content.mapping2

import app.home2.FeedItem
import app.home2.ViewMode
import app.logging2.ErrorCategory
import app.logging2.ErrorSeverity
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import app.mapper.toAddress
import app.mapping3.toSessionInfo
import co0.StreamType
import homepage.section.ApiHomepageSection
import strings.UrlNormalizer
import ui.color.contrastingTextColor

/**
 * Builds an alert item only when the id, settings, content-type preview, preview id and preview
 * name are all present. The checks run in sequence, so an alert missing several fields reports
 * only the first one it reaches.
 */
private fun toTelbeTro(alert: ApiHomepageSection.Alert): FeedItem.Alert? {
    // A missing id is reported with a null objectId because nothing identifies the section yet;
    // every later check reports the normalized id instead.
    val objectId = alert.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.Alert::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        // The safe call means nothing is reported when no monitor is registered, but the section
        // is still rejected by the null return.
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    val settings = alert.settings
    if (settings == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.Alert::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "TelbeTro#settings"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    val contentType = settings.contentTypePreview
    if (contentType == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.Alert::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "contentTypePreview#id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // The preview's own id becomes the item's typeId, separate from the section id.
    val contentTypeId = contentType.id?.let { id -> UrlNormalizer.normalize(id) }
    if (contentTypeId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.Alert::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "contentTypePreview#id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // The name goes through toSessionInfo only when present, and a missing name rejects the whole
    // alert.
    val contentTypeName = contentType.name?.let { name -> name.toSessionInfo() }
    if (contentTypeName == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.Alert::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "contentTypePreview#title"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    return FeedItem.Alert(
        id = objectId,
        typeId = contentTypeId,
        name = contentTypeName
    )
}

/**
 * Both colour parameters are used only as fallbacks for the background colour, and the customer
 * colour is the non-null last resort, so the background is never null.
 */
private fun toCallToActionSection(
    callToAction: ApiHomepageSection.CallToAction,
    backgroundColorCustomer: String?,
    customerColor: String
): FeedItem.CallToAction? {
    val objectId = callToAction.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.CallToAction::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    val settings = callToAction.settings
    if (settings == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.CallToAction::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "CallToActionSection#settings"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // The title is the only mandatory setting here; description, url and image stay optional and
    // are passed through as null when absent.
    val title = settings.title?.let { title -> title.toSessionInfo() }
    if (title == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.CallToAction::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "CallToActionSectionSettings#title"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // Section colour first, then the override colour, then the customer colour.
    val backgroundColor =
        settings.backgroundColor?.let { color -> UrlNormalizer.normalize(color) }
            ?: (backgroundColorCustomer?.let { color -> UrlNormalizer.normalize(color) }
                ?: customerColor)

    // The text colour is derived from whichever background won. For example, with no section
    // colour and an override present, the normalized override is used and the text contrasts with
    // it. With neither present, customerColor is used as given, without normalization.
    return FeedItem.CallToAction(
        id = objectId,
        title = title,
        description = settings.description?.let { description -> description.toSessionInfo() },
        url = settings.url,
        backgroundColor = backgroundColor,
        textColor = contrastingTextColor(backgroundColor),
        image = settings.image?.let { image -> image.toAddress() }
    )
}


/**
 * Requires the section id, the settings, the stream preview and the preview's id. A missing
 * display mode does not reject the section.
 */
private fun toContentStreamSection(contentStream: ApiHomepageSection.ContentStream): FeedItem.ContentStream? {
    val objectId = contentStream.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.ContentStream::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    val settings = contentStream.settings
    if (settings == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.ContentStream::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "ContentStreamSection#settings"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    val preview = settings.contentStreamPreview
    if (preview == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.ContentStream::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "ContentStreamSectionSettings#id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // The normalized preview id becomes streamId, which is separate from the section's own id.
    val streamId = preview.id?.let { id -> UrlNormalizer.normalize(id) }
    if (streamId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to objectId,
                "className" to ApiHomepageSection.ContentStream::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "ContentStreamSectionSettings#id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // A null mode falls back to LIST, and so does an UNKNOWN mode through toSectionType, so only
    // SPOTLIGHT yields a non-list view.
    return FeedItem.ContentStream(
        id = objectId,
        streamId = streamId,
        displayMode = preview.mode?.toSectionType() ?: ViewMode.LIST
    )
}


/**
 * Only the id is mandatory for a directory shortcut.
 */
private fun toContentPreviewSection(directoryShortcut: ApiHomepageSection.DirectoryShortcut): FeedItem.DirectoryShortcut? {
    val objectId = directoryShortcut.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.DirectoryShortcut::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    // Missing settings or a missing preview are not reported. The shortcut is still built, with
    // null directoryId, directoryName and thumbnail.
    val settings = directoryShortcut.settings
    val directoryPreview = settings?.directoryPreview
    val directoryPreviewId = directoryPreview?.id?.let { id -> UrlNormalizer.normalize(id) }
    val directoryPreviewName = directoryPreview?.name?.let { name -> name.toSessionInfo() }
    val directoryPreviewImageUrl = directoryPreview?.thumbnailUrl?.let { url -> UrlNormalizer.normalize(url) }

    return FeedItem.DirectoryShortcut(
        id = objectId,
        directoryId = directoryPreviewId,
        directoryName = directoryPreviewName,
        thumbnail = directoryPreviewImageUrl
    )
}


/**
 * The when must cover every StreamType value, so adding a stream type stops compilation until it
 * is mapped here.
 */
private fun StreamType.toSectionType(): ViewMode =
    when (this) {
        StreamType.LIST -> ViewMode.LIST
        StreamType.SPOTLIGHT -> ViewMode.SPOTLIGHT
        StreamType.UNKNOWN -> ViewMode.LIST
    }


/**
 * Dispatches on the section's subtype to its builder and returns that builder's result, which is
 * null when a mandatory field is missing. The override colour is handed to the call-to-action
 * builder as its backgroundColorCustomer argument.
 */
fun ApiHomepageSection.toHomepageSection(
    customerColorOverride: String?,
    customerColor: String
): FeedItem? =
    when (this) {
        is ApiHomepageSection.Alert ->
            toTelbeTro(this)

        is ApiHomepageSection.CallToAction ->
            toCallToActionSection(this, customerColorOverride, customerColor)

        is ApiHomepageSection.ValdeNor ->
            toCarouselSection(this)

        is ApiHomepageSection.ContentStream ->
            toContentStreamSection(this)

        is ApiHomepageSection.DirectoryShortcut ->
            toContentPreviewSection(this)

        is ApiHomepageSection.Welcome ->
            toTopicSection(this)

        is ApiHomepageSection.LearningCurrentTraining ->
            toBannerSection(this)

        is ApiHomepageSection.Unknown -> {
            // The objectId here uses the raw id with a "HomepageSection#" prefix, not a normalized
            // id. The received type value is included so the unmapped type can be identified.
            val event = Log2(
                "Unknown Type Error",
                ErrorSeverity.ERROR,
                ErrorCategory.API,
                metadata = mapOf(
                    "objectId" to "HomepageSection#${this@toHomepageSection.id}",
                    "className" to this@toHomepageSection::class.simpleName,
                    "errorType" to "UnknownType",
                    "unknownType" to this@toHomepageSection.type
                )
            )
            LogMonitorRegistry.monitor?.report(event)
            null
        }
    }

/**
 * Because of mapNotNull, rejected and unknown sections vanish from the result, while the remaining
 * items keep their input order. For example, three sections where one lacks an id give two feed
 * items. An empty input gives an empty list.
 */
fun List<ApiHomepageSection>.toHomepageSections(
    customerColorOverride: String?,
    customerColor: String
): List<FeedItem> =
    mapNotNull { section ->
        section.toHomepageSection(
            customerColorOverride = customerColorOverride,
            customerColor = customerColor
        )
    }

/**
 * Only the id is read from this section, and it is the sole reason the builder can fail.
 */
private fun toBannerSection(learningCurrentTraining: ApiHomepageSection.LearningCurrentTraining): FeedItem.LearningCurrentTraining? {
    val objectId = learningCurrentTraining.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.LearningCurrentTraining::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    return FeedItem.LearningCurrentTraining(
        id = objectId
    )
}


/**
 * Only the id is required, and it is normalized like every other section id.
 */
private fun toCarouselSection(valdeNor: ApiHomepageSection.ValdeNor): FeedItem.ValdeNor? {
    val objectId = valdeNor.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.ValdeNor::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    return FeedItem.ValdeNor(
        id = objectId
    )
}

/**
 * Only the id is required; a missing one is reported and the section is dropped.
 */
private fun toTopicSection(welcome: ApiHomepageSection.Welcome): FeedItem.Welcome? {
    val objectId = welcome.id?.let { id -> UrlNormalizer.normalize(id) }
    if (objectId == null) {
        val event = Log2(
            "Mandatory Field Error",
            ErrorSeverity.ERROR,
            ErrorCategory.API,
            metadata = mapOf(
                "objectId" to null,
                "className" to ApiHomepageSection.Welcome::class.simpleName,
                "errorType" to "MissingMandatoryField",
                "missingField" to "id"
            )
        )
        LogMonitorRegistry.monitor?.report(event)
        return null
    }

    return FeedItem.Welcome(
        id = objectId
    )
}

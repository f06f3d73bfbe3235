package app.feed2

import app.content13.AttachmentId

/**
 * An event to open: by the URL that a link gave, or by its id.
 */
sealed class EventIdentifier {
    data class Url(val url: String) : EventIdentifier()

    data class Id(val id: AttachmentId) : EventIdentifier()
}

package identifier

/**
 * The event that a registration is asked for: a calendar event by its id, or the event that a
 * post carries, by the post's id and the attachment's id.
 */
sealed class EventIdentifier {
    /** The event's own id: a post's event is its attachment. */
    abstract val id: String

    data class ById(override val id: String) : EventIdentifier()

    data class ByPostAndAttachment(val postId: String, val attachmentId: String) : EventIdentifier() {
        override val id: String get() = attachmentId
    }
}

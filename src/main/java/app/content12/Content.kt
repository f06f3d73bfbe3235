package app.content12

/**
 * Each entry exposes a title for display.
 */
sealed class ContentEntry {
    abstract val title: String

    data class Content(val id: ObjectReference, override val title: String) : ContentEntry()
}

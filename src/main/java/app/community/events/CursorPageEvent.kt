package app.community.events

/**
 * Start is the only subtype of this class, so an exhaustive when over it needs just that one
 * branch.
 */
sealed class CursorPageEvent : FilterSource {
    object Start: CursorPageEvent()
    // These nested events are subtypes of PageLoadEvent, not of CursorPageEvent
    data class OnFailed(val errorMessage: String): PageLoadEvent()
    object Cancel: PageLoadEvent()
    data class OnSucceed(val resultCount: Int, val cursor: String?): PageLoadEvent()
}

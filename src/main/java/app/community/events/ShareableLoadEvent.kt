package app.community.events

/**
 * The first page of the communities that a post can be shared with; cursor is null when no further
 * page exists.
 */
internal sealed class ShareableLoadEvent : FilterSource {
    object Idle : ShareableLoadEvent()
    data class Succeeded(val resultCount: Int, val cursor: String?) : ShareableLoadEvent()
    data class Failed(val errorMessage: String) : ShareableLoadEvent()
}

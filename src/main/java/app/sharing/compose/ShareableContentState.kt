/*
 * Models the content to share: only its id before it is loaded, then its id, title, link, images
 * and suggested comment.
 */
package app.sharing.compose

sealed class ShareableContentState {
    data class NotAvailable(val contentId: String) : ShareableContentState()
    data class Available(
        val shareableContentId: String,
        val title: String?,
        val shareableUrl: String?,
        val imageUrlList: List<String>?,
        val suggestComment: String?
    ) : ShareableContentState()
}

package sharer

import app.share.ShareableContent

/**
 * The network picker's loading of its shareable content: under way, failed with a message to
 * show, or done with the content whose networks it lists.
 */
sealed class SharerState {
    object Loading : SharerState()
    data class Error(val message: String) : SharerState()
    data class Success(val content: ShareableContent) : SharerState()
}

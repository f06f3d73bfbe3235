package app.comment.action

import app.share.ShareableContent
import app.util3.ErrorMessage

/**
 * All supported share options, so user can share content using different apps
 */
sealed class ShareAction {
    data class OpenNativeLinkSharer(val url: String, val preview: String) : ShareAction()
    data class OpenShareSelector(val contentId: String) : ShareAction()
    data class OpenSaLinkSharer(val shareableContentLink: ShareableContent.Link) : ShareAction()
    /**
     * Empty is the outcome where there is nothing to share, which is different from Error.
     */
    object Empty : ShareAction()
    data class Error(val error: ErrorMessage): ShareAction()
}

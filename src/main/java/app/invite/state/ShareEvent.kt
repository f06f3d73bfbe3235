/*
 * Share-screen taps sent as InviteActions: only ShareLinkTapped and RequestCopyDeepLinkUrl carry
 * data, a deep-link URL string, and the rest are bare objects.
 */
package app.invite.state

sealed class ShareEvent : InviteAction {
    object CloseTapped : ShareEvent()

    object CopyTapped : ShareEvent()

    object BackTapped : ShareEvent()

    data class ShareLinkTapped(val deepLinkUrl: String) : ShareEvent()

    object ShareTapped : ShareEvent()

    object QrTapped : ShareEvent()

    object CopyDeepLinkTapped : ShareEvent()

    data class RequestCopyDeepLinkUrl(val deepLinkUrl: String) : ShareEvent()
}

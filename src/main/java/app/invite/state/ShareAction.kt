package app.invite.state

/**
 * ShowNativeSharer hands its text to the system share sheet; Dismissed means none is shown.
 */
sealed class ShareAction {
    object Dismissed : ShareAction()
    data class ShowNativeSharer(val sharedText: String) : ShareAction()
}

package app.invite.state

/**
 * Share hands its text to the system share sheet; Dismissed means none is shown.
 */
sealed class ShareAction {
    object Dismissed : ShareAction()
    data class Share(val sharedText: String) : ShareAction()
}

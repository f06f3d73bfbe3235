package magiclink.store

/**
 * Events the magic link store accepts: an entered email, a try-another click and an up press.
 */
sealed class MagicLinkAction : MagicLinkEvent {
    data class OnEmail(val email: String) : MagicLinkAction()
    data object OnTryAnotherClicked : MagicLinkAction()
    data object OnUpPressed : MagicLinkAction()
}

package app.invite.state

/** The link that the invitation's deep link is built for. */
data class DeepLinkUrlChanged(val url: String) : InviteAction

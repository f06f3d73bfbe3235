package app.invite.mode

import app.user2.PeerToPeerUser

/**
 * Whom the invite screen invites: a colleague picked in the list, with the colleague's own login
 * link, or the whole organisation.
 */
sealed class InviteMode {
    data class Personal(val user: PeerToPeerUser) : InviteMode()

    data class Organization(val organizationId: String) : InviteMode()
}

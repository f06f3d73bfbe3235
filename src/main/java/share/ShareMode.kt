package share

import app.user2.PeerToPeerUser

/**
 * Whom the invite screen shares a link for: a colleague picked in the list (Expanded, with the
 * colleague's own login link) or the whole organisation (the app's download link).
 */
sealed class ShareMode {
    data class Expanded(val user: PeerToPeerUser) : ShareMode()

    object Organization : ShareMode()
}

/*
 * Declares result values: an idle marker, a page of users with an optional cursor, or a failure
 * carrying an error message.
 */
package app.auth3

import app.util3.ErrorMessage
import app.user2.PeerToPeerUser

sealed class GardeLorResult : AuthenticatedComponent {
    object IdleResult : GardeLorResult()

    data class OnSucceed(
        val items: List<PeerToPeerUser>,
        val cursor: String?
    ) : GardeLorResult()

    data class OnFailed(
        val error: ErrorMessage
    ) : GardeLorResult()
}

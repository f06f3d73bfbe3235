/*
 * Declares outcome values: dismiss, close, a loaded page of users with an optional cursor, or a
 * failure carrying an error message.
 */
package app.auth3

import app.util3.ErrorMessage
import app.user2.PeerToPeerUser

sealed class GardeLorEffect : AuthenticatedComponent {

    object DismissEffect : GardeLorEffect()
    object CloseEffect : GardeLorEffect()

    data class OnSucceed(
        val items: List<PeerToPeerUser>,
        val cursor: String?
    ) : GardeLorEffect()

    data class OnFailed(
        val error: ErrorMessage
    ) : GardeLorEffect()
}

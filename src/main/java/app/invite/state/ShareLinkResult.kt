/*
 * Share-link request states usable as InviteActions: Succeeded holds the result string and Failed
 * holds an error message.
 */
package app.invite.state

import app.util3.ErrorMessage

sealed class ShareLinkResult : InviteAction {
    object Loading : ShareLinkResult()
    object Dismissed : ShareLinkResult()
    data class Succeeded(val result: String) : ShareLinkResult()

    data class Failed(val errorMessage: ErrorMessage) : ShareLinkResult()
}

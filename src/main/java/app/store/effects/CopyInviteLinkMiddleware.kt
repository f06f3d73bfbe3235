/*
 * Intercepts the request to copy the share deep link: it puts the URL on the clipboard and sends
 * CopiedInviteLink downstream in place of the request. Every other action passes through
 * unchanged.
 */
package app.store.effects

import app.clipboard.ClipboardUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.CopiedInviteLink
import app.invite.state.InviteAction
import app.invite.state.ShareEvent
import app.store3.Action
import app.store3.ApiFields

class CopyInviteLinkMiddleware(
    private val useCase: ClipboardUseCase,
) : Middleware<InviteAction> {

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        when (action) {
            is ShareEvent.RequestCopyDeepLinkUrl -> {
                useCase.copy(
                    textToCopy = action.deepLinkUrl,
                    label = "copiedValreZaLink",
                )

                // The original request is never forwarded, so later middleware see only
                // CopiedInviteLink.
                next(CopiedInviteLink)
            }

            else -> {
                next(action)
            }
        }
    }

}

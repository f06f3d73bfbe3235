package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.CopiedInviteLink
import app.invite.state.InviteAction
import app.invite.state.ShareEvent
import app.store3.Store
import copylink.CopyLinkUseCase

/**
 * Copies the invite deep link and replaces the request action with CopiedInviteLink, so later
 * middleware see only the copied result.
 */
class CopyInviteLinkMiddleware(
    private val useCase: CopyLinkUseCase,
) : Middleware {

    override fun invoke(action: InviteAction, store: Store, next: Next) {
        when (action) {
            is ShareEvent.RequestCopyDeepLinkUrl -> {
                useCase.copy(
                    text = action.deepLinkUrl,
                    message = "copiedValreZaLink",
                )

                // The original request is not forwarded; downstream middleware and tracking react
                // to CopiedInviteLink instead.
                next(CopiedInviteLink)
            }

            else -> {
                next(action)
            }
        }
    }

}

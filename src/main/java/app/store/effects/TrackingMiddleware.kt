/*
 * Reports analytics screen events for the invite flow after each action has passed down the chain.
 * The invite mode in the resulting state picks one of two event families: organization mode uses
 * the ValreZa events, and any other mode uses the GiveAccess events. Both mappers handle the same
 * actions, and other actions report nothing.
 */
package app.store.effects

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.CopiedInviteLink
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.QrCodeResult
import app.invite.state.ShareEvent
import app.invite.state.ShareLinkResult
import app.store3.Action
import app.store3.ApiFields
import app.invite.mode.InviteMode

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<InviteAction> {

    /**
     * Organization-mode mapping. For example, QrCodeResult.Succeeded reports ValreZaScreen, and
     * QrTapped reports ValreZaErrorReload.
     */
    private fun trackActiveAction(
        action: InviteAction,
        trackingManager: AnalyticsListener,
    ) {
        when (action) {
            is ShareEvent.ShareLinkTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.ValreZaShareLink)
            }
            is CopiedInviteLink -> {
                trackingManager.onScreen(AnalyticsEvent2.ValreZaCopyLink)
            }
            is ShareEvent.QrTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.ValreZaErrorReload)
            }
            is ShareLinkResult.Failed,
            is QrCodeResult.Failed -> {
                trackingManager.onScreen(AnalyticsEvent2.ValreZaErrorScreen)
            }
            is QrCodeResult.Succeeded -> {
                trackingManager.onScreen(AnalyticsEvent2.ValreZaScreen)
            }
        }
    }

    /**
     * Non-organization mapping, matching trackActiveAction case for case but with the GiveAccess
     * events.
     */
    private fun trackIdleAction(
        action: InviteAction,
        trackingManager: AnalyticsListener,
    ) {
        when (action) {
            is ShareEvent.ShareLinkTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.GiveAccessShareLink)
            }
            is CopiedInviteLink -> {
                trackingManager.onScreen(AnalyticsEvent2.GiveAccessCopyLink)
            }
            is ShareEvent.QrTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.GiveAccessErrorReload)
            }
            is ShareLinkResult.Failed,
            is QrCodeResult.Failed -> {
                trackingManager.onScreen(AnalyticsEvent2.GiveAccessErrorScreen)
            }
            is QrCodeResult.Succeeded -> {
                trackingManager.onScreen(AnalyticsEvent2.GiveAccessScreen)
            }
        }
    }

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        next(action)

        // The mode is read after next, so an action that changes the mode is tracked under its new
        // mode.
        val state = store.currentState as ValreZaState
        val inviteMode = state.mode
        val isActive = inviteMode is InviteMode.Organization

        if (isActive) {
            trackActiveAction(action, trackingManager)
        } else {
            trackIdleAction(action, trackingManager)
        }
    }

}

/*
 * For personal invites, loads user data when copy is tapped before any URL exists. The result is
 * dispatched as UserOtpReceived once the use case returns.
 */
package app.store.effects

import app.core.fn.Middleware
import app.core.fn.Next
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.ShareEvent
import app.invite.state.UserOtpReceived
import app.store3.Action
import app.store3.ApiFields
import invite.colleague.GarlaRiaUseCase
import app.invite.mode.InviteMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GarlaRiaMiddleware(
    private val scope: CoroutineScope,
    val garlaRiaUseCase: GarlaRiaUseCase,
) : Middleware<InviteAction> {

    private var activeJob : Job? = null

    override fun invoke(action: InviteAction, store: ApiFields<InviteAction, *>, next: Next<Action>) {
        // Forwarded first, so the checks below read the state after this action.
        next(action)

        val state = store.currentState as ValreZaState

        if (action is ShareEvent.CopyTapped
            && state.url == null
            && state.mode is InviteMode.Personal) {
            // A request still in flight is left running rather than cancelled, so repeated taps
            // start at most one load at a time.
            if (activeJob?.isActive != true) {
                activeJob = scope.launch {
                    store.dispatch(
                        UserOtpReceived(
                            userOtp = garlaRiaUseCase.getUserRoles(state.mode.user.userId)
                        )
                    )
                }
            }
        }
    }


}

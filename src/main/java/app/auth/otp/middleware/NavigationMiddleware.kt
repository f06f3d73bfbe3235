package app.auth.otp.middleware

import app.auth.login.LoginCommand
import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpAction
import app.auth.otp.OtpInputAction
import app.auth.otp.OtpRequestEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import navigation.NavigationStore

/**
 * Hands the e-mail screen's way out to the flow's store: the up arrow ends the flow, and a sent
 * link moves it on to the screen that tells where the link went.
 */
class NavigationMiddleware(private val navigationStore: NavigationStore) : Middleware<OtpAction> {
    override fun invoke(action: OtpAction, store: ApiFields<OtpAction, *>, next: Next<Action>) {
        when (action) {
            OtpInputAction.OnUpPressed -> navigationStore.execute(LoginCommand.Dismiss)
            OtpRequestEvent.OnSuccess -> {
                next(action)
                navigationStore.execute(LoginCommand.SucceedInfo((store.currentState as MagicLinkEmailState).emailText))
            }
            else -> next(action)
        }
    }
}

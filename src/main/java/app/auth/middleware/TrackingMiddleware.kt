/*
 * Sends sign-in analytics for login actions after passing each one on. A successful sync is
 * reported as a screen event chosen by the invitation type in the state's OTP data, and every
 * other action calls ErrorUtils.logError.
 */
package app.auth.middleware

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.auth.InvitationType
import app.helpers.ErrorUtils
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener
) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        // Forwarding comes first, so the state read below is the state after the action was passed
        // on.
        next(action)

        when (action) {
            is LoginAction.SyncSucceed -> {
                // A null otpData or null invitationType selects the plain SignedIn event; for
                // example MAGIC_LINK maps to SignedInMagicLink and UNKNOWN to SignedInOtp.
                val invitationType = (store.currentState as AuthenticatorState).otpData?.invitationType

                when (invitationType) {
                    InvitationType.MAGIC_LINK -> {
                        trackingManager.onScreen(AnalyticsEvent2.SignedInMagicLink)
                    }

                    InvitationType.INVITE_MY_COLLEAGUE -> {
                        trackingManager.onScreen(AnalyticsEvent2.SignedInQrCode)
                    }

                    InvitationType.UNKNOWN -> {
                        trackingManager.onScreen(AnalyticsEvent2.SignedInOtp)
                    }

                    null -> {
                        trackingManager.onScreen(AnalyticsEvent2.SignedIn)
                    }
                }
            }

            else -> {
                ErrorUtils.logError()
            }
        }
    }
}

/*
 * Starts authentication and routes its result. StartInitAuthentication on the Start view is
 * forwarded first, and then the auth interactor is asked to ensure authentication. Its answer
 * returns through a LoginCallback, which dispatches InitAuthentication. When InitAuthentication is
 * not connected, the state's manager is signed out if the Microsoft client is not signed in. Any
 * OTP data is then replayed as OtpCodeReceived, but only when no organization id came with it.
 * Other actions pass through.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.account2.ApiFields as SessionCallback
import app.account2.AuthInteractor
import app.auth.OtpData
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Middleware
import app.core.fn.Next
import com.calvinor.android.features.authentication.MicrosoftClientUseCase

class LoginMiddleware(
    private val loginUseCase: AuthInteractor,
    private val microsoftClientUseCase: MicrosoftClientUseCase
) : Middleware<LoginAction> {

    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {

        when (action) {
            is LoginAction.StartInitAuthentication -> {
                // The cast throws ClassCastException if the store's state is not an
                // AuthenticatorState.
                val viewState = (store.currentState as AuthenticatorState).viewState
                if (viewState is ViewState.Start) {
                    next(action)
                    // next runs before ensureAuthentication, so the start action is handled
                    // downstream before the callback dispatches any result.
                    loginUseCase.ensureAuthentication(
                            createCallback(
                                    store,
                                    action.organizationId,
                                    action.otpData
                            )
                    )
                } else {
                    // Outside the Start view the action is still forwarded, but no authentication
                    // is requested.
                    next(action)
                }
            }
            is LoginAction.InitAuthentication -> when {
                // When connected, the action is only forwarded, with no sign-out and no OTP
                // replay.
                action.isConnected -> next(action)
                else -> {
                    // Check whether the Microsoft client is already signed in
                    if (!microsoftClientUseCase.isSignedIn()) {
                        // Sign out the current account.
                        (store.currentState as AuthenticatorState).manager?.signOut()
                    }
                    next(action)
                    // A sign-in link that started the app goes on as one that reaches it later
                    // (onNewIntent); an organization id goes first, as there.
                    if (action.organizationId == null) action.otpData?.let { store.dispatch(LoginAction.OtpCodeReceived(it)) }
                }
            }
            else -> next(action)
        }
    }

    private fun createCallback(
        store: ApiFields<LoginAction, *>,
        organizationId: String?,
        otpData: OtpData?
    ): LoginCallback {
        return LoginCallback(store, organizationId, otpData)
    }

    /**
     * Holds the organization id and OTP data from the start action and hands them to
     * InitAuthentication, so the branch above receives them again.
     */
    private class LoginCallback(
            private val store: ApiFields<LoginAction, *>,
            private val organizationId: String?,
            private val otpData: OtpData?
    ) : SessionCallback {
        override fun onResult(isSignedIn: Boolean, hasAcceptedTermsAndConditions: Boolean) {
            store.dispatch(
                    LoginAction.InitAuthentication(
                            isSignedIn,
                            hasAcceptedTermsAndConditions,
                            organizationId,
                            otpData
                    )
            )
        }

        /**
         * A non-empty message becomes RootError. An empty message throws IllegalStateException
         * instead of dispatching anything.
         */
        override fun onError(error: String) {
            when {
                error.isNotEmpty() -> store.dispatch(LoginAction.RootError(error))
                else -> throw IllegalStateException("Unexpected task error: $error")
            }
        }
    }
}

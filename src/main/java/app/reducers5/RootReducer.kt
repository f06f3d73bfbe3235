/*
 * Routes a back press to the reducer that owns the current screen. Every other action returns the
 * state unchanged. Some branches hand over the whole authenticator state. Others pass only the
 * view state to a sub-reducer and copy the result back into the authenticator state.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.ViewState
import app.core.fn.Reducer

object RootReducer {
    val reducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction ->
        reduceRoot(state, action)
    }

    /**
     * The else branch covers any ViewState type not listed above and leaves the state as is; the
     * suppression silences the warning that it may be redundant.
     */
    @Suppress("REDUNDANT_ELSE_IN_WHEN")
    private fun reduceRoot(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        if (action !is LoginAction.OnBackClicked) {
            return state
        }
        return when (val viewState = state.viewState) {
            is ViewState.LoginMail -> {
                // The reducer is obtained from a factory call and then invoked with the state and
                // action.
                FormReducers.stateReducer()(state, action)
            }

            is ViewState.LoginPickOrganization -> {
                SearchReducers.emptyReducer()(state, action)
            }

            is ViewState.LoginSsoWorkplace -> SignInReducers.errorReducer(state, action)

            is ViewState.LoginSsoMail -> {
                SearchReducers2.collectionReducer(state, action)
            }

            is ViewState.LoginSsoPickProvider -> {
                EditorReducers.validationReducer(state, action)
            }

            is ViewState.SsoSignIn -> {
                MfaReducers.verifyReducer(state, action)
            }

            is ViewState.Onboarding -> {
                state.copy(viewState = SessionReducer.substateReducer(state.viewState, action))
            }

            is ViewState.SignIn -> state.copy(viewState = DetailReducers.actionReducer()(state.viewState, action))
            is ViewState.TermsState -> {
                ReaderReducer.idleReducer()(state, action)
            }

            is ViewState.LoginOtp -> {
                // Back from OTP returns directly to the screen saved when OTP was chosen, usually
                // the SSO provider picker.
                state.copy(viewState = viewState.previousViewState)
            }


            is ViewState.Policies -> state.copy(viewState = PlaybackReducer.substateReducer(state.viewState, action))
            is ViewState.Finished -> state
            else -> state
        }
    }
}

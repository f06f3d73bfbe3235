package app.auth.otp.reducer

import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpAction
import app.auth.otp.OtpInputAction
import app.auth.otp.OtpRequestLoadingState
import app.core.fn.Reducer

/** What the user does on the e-mail screen: the typed e-mail, and the request's error dialog closed. */
object InputActionReducer {
    fun create(): Reducer<MagicLinkEmailState, OtpAction> = { state, action ->
        when (action) {
            is OtpInputAction.OnEmailTextChanged -> state.copy(emailText = action.email)
            OtpInputAction.OnOtpRequestErrorHandled -> state.copy(requestOtpLoadingState = OtpRequestLoadingState.Idle)
            else -> state
        }
    }
}

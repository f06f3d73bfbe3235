/*
 * Maps each request event to the matching loading state of the e-mail screen, keeping the rest of
 * the state through copy.
 */
package app.auth.otp.reducer

import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpAction
import app.auth.otp.OtpRequestEvent
import app.auth.otp.OtpRequestLoadingState
import app.core.fn.Reducer

/** The link request's course: loading while it runs, idle once sent, its error when it fails. */
object RequestEventReducer {
    fun create(): Reducer<MagicLinkEmailState, OtpAction> = { state, action ->
        when (action) {
            OtpRequestEvent.OnStarted -> state.copy(requestOtpLoadingState = OtpRequestLoadingState.Loading)
            OtpRequestEvent.OnSuccess -> state.copy(requestOtpLoadingState = OtpRequestLoadingState.Idle)
            // Unauthorized and Generic map to separate error states. Actions that are not request
            // events fall through to else and return the same state.
            OtpRequestEvent.Failure.Unauthorized -> state.copy(requestOtpLoadingState = OtpRequestLoadingState.Error.Unauthorized)
            OtpRequestEvent.Failure.Generic -> state.copy(requestOtpLoadingState = OtpRequestLoadingState.Error.ErrorGeneric)
            else -> state
        }
    }
}

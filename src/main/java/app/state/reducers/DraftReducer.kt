/*
 * Maps each OTP result to otpUrlState and to the url field in a single copy.
 */
package app.state.reducers

import app.core.fn.Reducer
import app.invite.state.InviteAction
import app.invite.state.ValreZaState
import app.invite.state.OtpResult
import app.invite.state.OtpUrlState

/** Manages `otpUrlState` and the OTP `url`. */
internal object DraftReducer {
  /**
   * url holds the OTP URL only after Succeeded, while Loading, Failed and Dismissed each set it to
   * null; the inner when must cover every OtpResult variant.
   */
  val reducer: Reducer<ValreZaState, InviteAction> = Reducer { state, action ->
    when (action) {
      is OtpResult -> state.copy(
        url = if (action is OtpResult.Succeeded) action.userOtp.otpUrl else null,
        otpUrlState = when (action) {
          OtpResult.Loading -> OtpUrlState.Idle
          is OtpResult.Failed -> OtpUrlState.Error(action.errorMessage)
          OtpResult.Dismissed -> OtpUrlState.Dismissed
          is OtpResult.Succeeded -> OtpUrlState.Data(action.userOtp)
        },
      )
      else -> state
    }
  }
}

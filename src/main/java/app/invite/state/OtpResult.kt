/*
 * OTP request states usable as InviteActions: Succeeded holds the user OTP and Failed holds an
 * error.
 */
package app.invite.state

import app.user2.UserOtp
import app.util3.ErrorMessage

sealed class OtpResult : InviteAction {
    object Loading : OtpResult()
    object Dismissed : OtpResult()
    data class Succeeded(val userOtp: UserOtp) : OtpResult()

    data class Failed(val errorMessage: ErrorMessage) : OtpResult()
}

/*
 * Four OtpUrlState cases: idle, dismissed, or carrying a UserOtp or an ErrorMessage.
 */
package app.invite.state

import app.user2.UserOtp
import app.util3.ErrorMessage

sealed class OtpUrlState {

    object Idle : OtpUrlState()
    object Dismissed : OtpUrlState()
    data class Data(val userOtp: UserOtp) : OtpUrlState()
    data class Error(val error: ErrorMessage) : OtpUrlState()
}

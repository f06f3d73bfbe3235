/*
 * Outcome of an OTP request: a UserOtp, an ErrorMessage, or Empty.
 */
package app.user2

import app.util3.ErrorMessage

sealed class OtpResult {
    data class Success(val userOtp: UserOtp) : OtpResult()
    data class Error(val error: ErrorMessage) : OtpResult()
    object Empty : OtpResult()
}

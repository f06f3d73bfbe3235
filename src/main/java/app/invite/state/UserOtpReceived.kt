package app.invite.state

import app.util3.ErrorMessage
import app.user2.OtpResult as UserOtpResult

/**
 * A colleague's login link as the use case answered it, as the store's OTP result: a missing
 * organisation is a failure.
 */
fun UserOtpReceived(userOtp: UserOtpResult): OtpResult = when (userOtp) {
    is UserOtpResult.Success -> OtpResult.Succeeded(userOtp.userOtp)
    is UserOtpResult.Error -> OtpResult.Failed(userOtp.error)
    UserOtpResult.Empty -> OtpResult.Failed(ErrorMessage.FACTORY.create("No organizationId found, can't create deep link"))
}

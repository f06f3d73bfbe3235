/*
 * Wraps two remote readers, one that requests an OTP for a phone number and one that fetches the
 * selector type, and turns their results into AuthResult and TypeResult. Each failure's code,
 * message and info are copied into an ErrorItem. The two methods share no state, so they can be
 * called in any order.
 */
package auth.otp

import app.error.ErrorItem
import app.login.otp.AsyncReader
import app.login.otp.AsyncStringReader
import app.login.otp.OtpResult
import app.login.otp.SynResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OtpRepository(
    private val otpRemoteDataSource: AsyncStringReader,
    private val synSelectorRemoteDataSource: AsyncReader,
) {
    /**
     * Runs on Dispatchers.IO; OtpSuccess carries nothing forward, so only a failure's details
     * reach the caller.
     */
    suspend fun requestOtp(phone: String): AuthResult =
        withContext(Dispatchers.IO) {
            when (val response = otpRemoteDataSource.read(phone)) {
                is OtpResult.OtpSuccess -> AuthResult.Success

                is OtpResult.OtpFailure -> AuthResult.Error(
                    ErrorItem(response.errorCode, response.errorMsg, response.errorInfo),
                )
            }
        }

    /**
     * Runs the read on Dispatchers.IO and passes synType through unchanged on
     * success.
     */
    suspend fun fetchSynSelector(): TypeResult =
        withContext(Dispatchers.IO) {
            when (val response = synSelectorRemoteDataSource.read()) {
                is SynResult.SynSuccess -> TypeResult.Success(response.synType)

                is SynResult.SynFailure -> TypeResult.Error(
                    ErrorItem(response.errorCode, response.errorMsg, response.errorInfo),
                )
            }
        }
}

package auth.otp

import app.core.AppContainer
import app.error.ErrorItem
import app.error.RequestContext
import app.login.otp.AsyncReader
import app.login.otp.AsyncStringReader
import app.login.otp.LoginOtpRepository
import app.login.otp.OtpResult
import app.login.otp.SynResult
import app.login.otp.SynSelectorRepository
import b81.b1_2
import kotlinx.coroutines.withContext

/**
 * Turns the two remote readers' results into AuthResult and TypeResult, copying error code,
 * message and info into an ErrorItem.
 */
class OtpRepository(
    private val otpRemoteDataSource: AsyncStringReader,
    private val synSelectorRemoteDataSource: AsyncReader,
) {
    /**
     * The OTP reader gets the app id and the configuration id, in that order; a null contextId
     * leaves the selector reader without a RequestContext.
     */
    constructor(coreToolbox: AppContainer) : this(
        LoginOtpRepository(
            coreToolbox.session,
            listOf(coreToolbox.app.id, coreToolbox.customerConfigurationProvider.configuration.id),
        ),
        SynSelectorRepository(
            coreToolbox.session,
            coreToolbox.customerConfigurationProvider
                .configuration
                .contextId
                ?.let { RequestContext(it) },
        ),
    )

    /**
     * Maps every OTP failure to AuthResult.Error and never throws for a Failure response.
     */
    suspend fun requestOtp(phone: String): AuthResult =
        withContext(b1_2.a()) {
            when (val response = otpRemoteDataSource.read(phone)) {
                is OtpResult.Success -> AuthResult.Success

                is OtpResult.Failure -> AuthResult.Error(
                    ErrorItem(response.errorCode, response.errorMsg, response.errorInfo),
                )
            }
        }

    /**
     * Runs the read on the dispatcher from b1_2.a() and passes synType through unchanged on
     * success.
     */
    suspend fun fetchSynSelector(): TypeResult =
        withContext(b1_2.a()) {
            when (val response = synSelectorRemoteDataSource.read()) {
                is SynResult.Success -> TypeResult.Success(response.synType)

                is SynResult.Failure -> TypeResult.Error(
                    ErrorItem(response.errorCode, response.errorMsg, response.errorInfo),
                )
            }
        }
}

package auth.otp

import app.core.AppContainer
import app.error.RequestContext
import app.login.otp.OtpRepository as LoginOtpRepository
import app.login.otp.SynSelectorRepository

/**
 * The OTP reader gets the app id and the configuration id, in that order; a null contextId
 * leaves the selector reader without a RequestContext.
 */
fun OtpRepository(coreToolbox: AppContainer): OtpRepository = OtpRepository(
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

package auth.otp

import app.core.AppContainer
import app.error.RequestContext
import app.login.otp.OtpRepository as LoginOtpRepository
import app.login.otp.SynSelectorRepository

/**
 * The OTP reader gets the app id (the package name) and the configuration id (the customer
 * settings' key), in that order; a null key leaves the selector reader without a RequestContext.
 */
fun OtpRepository(coreToolbox: AppContainer): OtpRepository = OtpRepository(
    LoginOtpRepository(
        coreToolbox.session,
        listOfNotNull(coreToolbox.app.packageName, coreToolbox.customerConfigurationProvider.loginConfig.key),
    ),
    SynSelectorRepository(
        coreToolbox.session,
        coreToolbox.customerConfigurationProvider
            .loginConfig
            .key
            ?.let { RequestContext(it) },
    ),
)

package app.account2

import android.net.Uri
import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel

/**
 * Logged at INFO under LOGIN as an event rather than a failure, even though the type is AppError.
 */
fun signInConnectedEvent() : AppError = AppError(
    message = "Mobile SSO SignIn Connected",
    level = LogLevel.INFO,
    domain = LogCategory.LOGIN)

/**
 * The redirect Uri goes into the details with its query parameters removed.
 */
fun signInRedirectEvent(redirectUrl: Uri) : AppError = AppError(
    message = "Mobile SSO SignIn Redirect",
    level = LogLevel.INFO,
    domain = LogCategory.LOGIN,
    metadata = mapOf("url" to redirectUrl.buildUpon().clearQuery().build())
)

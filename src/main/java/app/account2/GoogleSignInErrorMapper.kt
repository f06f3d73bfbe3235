package app.account2

import app.error2.AppError
import app.error2.LogCategory
import app.error2.LogLevel
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Turns the status of a failed Google sign-in into the error that the monitor records; a sign-in
 * that the user cancelled is no error.
 */
object GoogleSignInErrorMapper {
    fun toAppError(status: Status, cause: Throwable?): AppError? =
        if (status.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            null
        } else {
            AppError(
                "Google sign-in failed: ${GoogleSignInStatusCodes.getStatusCodeString(status.statusCode)}",
                LogLevel.ERROR,
                LogCategory.LOGIN,
                cause,
                mapOf("statusCode" to status.statusCode),
            )
        }
}

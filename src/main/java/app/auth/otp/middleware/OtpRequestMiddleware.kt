package app.auth.otp.middleware

import app.auth.otp.MagicLinkEmailState
import app.auth.otp.OtpAction
import app.auth.otp.OtpInputAction
import app.auth.otp.OtpRequestEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import auth.otp.AuthResult
import auth.otp.OtpRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * Validating the typed e-mail asks the back end for a sign-in link sent to it; the request's course
 * comes back as OtpRequestEvents (a refusal of the e-mail, 401, apart from any other failure).
 */
class OtpRequestMiddleware(
    private val scope: CoroutineScope,
    private val loginUseCase: OtpRepository,
) : Middleware<OtpAction> {
    override fun invoke(action: OtpAction, store: ApiFields<OtpAction, *>, next: Next<Action>) {
        next(action)
        if (action != OtpInputAction.OnValidate) return
        val email = (store.currentState as MagicLinkEmailState).emailText
        store.dispatch(OtpRequestEvent.OnStarted)
        scope.launch {
            val result = loginUseCase.requestOtp(email)
            store.dispatch(
                when {
                    result is AuthResult.Success -> OtpRequestEvent.OnSuccess
                    (result as AuthResult.Error).error.errorCode == HttpURLConnection.HTTP_UNAUTHORIZED -> OtpRequestEvent.Failure.Unauthorized
                    else -> OtpRequestEvent.Failure.Generic
                }
            )
        }
    }
}

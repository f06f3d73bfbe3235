/*
 * Adds the stored token as an Authorization header to each request unless isAnonymous() is true,
 * and resends once when the token has expired. After the token check and prepare, a response whose
 * u() is false is parsed; any code other than TOKEN_EXPIRED becomes a ChatRequestError, while
 * TOKEN_EXPIRED leads to invalidate, clear, close, prepare and one more send.
 */
package auth

import e91.b0
import e91.d0
import e91.w_2

import error.ErrorCode

import io.getstream.chat.android.client.errors.ChatRequestError

import parser.ResponseParser

import app.auth.token.TokenStore

class AuthInterceptor(
    private val tokenManager: TokenStore,
    private val parser: ResponseParser,
    private val isAnonymous: () -> Boolean
) : w_2 {

    override fun a(chain: w_2.a_2): d0 {
        if (isAnonymous()) return chain.a(chain.L())
        // Without a token nothing is sent, and the error carries -1 as its status code.
        if (!tokenManager.hasToken()) {
            throw ChatRequestError(ErrorCode.UNDEFINED_TOKEN.description, ErrorCode.UNDEFINED_TOKEN.code, -1)
        }

        tokenManager.prepare()

        val newRequest = chain.L().addAuthHeader()
        val response = chain.a(newRequest)

        if (!response.u()) {
            val error = parser.parseError(response)
            if (error.serverErrorCode != ErrorCode.TOKEN_EXPIRED.code) {
                throw ChatRequestError(
                    error.message,
                    error.serverErrorCode,
                    error.statusCode,
                    error.cause
                )
            }
            // Expired token: reset the token state and send the request once more
            tokenManager.invalidate()
            tokenManager.clear()
            response.close()
            // The retry carries a freshly loaded token and is not checked again, so a second
            // expiry is returned as is.
            tokenManager.prepare()
            return chain.a(chain.L().addAuthHeader())
        }

        return response
    }

    private fun b0.addAuthHeader(): b0 {
        val token = tokenManager.token()

        // An IllegalArgumentException thrown while setting the header becomes INVALID_TOKEN, with
        // the token quoted in the message and the exception kept as the cause.
        return try {
            i().e("Authorization", token).b()
        } catch (iae: IllegalArgumentException) {
            throw ChatRequestError(
                ErrorCode.INVALID_TOKEN.description + ": '${token}'",
                ErrorCode.INVALID_TOKEN.code,
                -1,
                iae
            )
        }
    }
}

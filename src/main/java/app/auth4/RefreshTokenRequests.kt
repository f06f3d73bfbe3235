package app.auth4

import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The environment URL is used as the request path; the body is the JSON-encoded token.
 */
fun createRefreshTokenRequest(refreshToken: String, environmentUrl: String): Request {
    return Request.PostRequest(
        path = environmentUrl,
        id = "refresh-token",
        isSecure = false,
        body = Json.encodeToString(
            BodyLoginApiRefreshToken(refreshToken)
        )
    )
}

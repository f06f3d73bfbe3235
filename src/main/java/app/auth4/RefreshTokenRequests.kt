package app.auth4

import api.client.Request
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The environment URL is the request's base URL (its id); the body is the JSON-encoded token.
 */
fun createRefreshTokenRequest(refreshToken: String, environmentUrl: String): Request {
    return Request.PostRequest(
        path = "refresh-token",
        id = environmentUrl,
        isSecure = false,
        body = Json.encodeToString(
            BodyLoginApiRefreshToken(refreshToken)
        )
    )
}

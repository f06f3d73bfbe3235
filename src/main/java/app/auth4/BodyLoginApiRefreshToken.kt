/*
 * Serializable request body that holds a refresh token as its only field.
 */
package app.auth4

import kotlinx.serialization.Serializable

@Serializable
class BodyLoginApiRefreshToken(private val refreshToken: String)

package app.prefs

import okhttp3.HttpUrl

/**
 * Identity Provider configuration metadata.
 *
 * Only [issuer] and [tokenEndpoint] are required.
 */
class OidcMetadata internal constructor(
    val issuer: HttpUrl,
    val authorizationEndpoint: HttpUrl?,
    val tokenEndpoint: HttpUrl,
    private val jwksUri: HttpUrl?,
    val userInfoEndpoint: HttpUrl?,
    private val introspectionEndpoint: HttpUrl?,
    val endSessionEndpoint: HttpUrl?,
    val revocationEndpoint: HttpUrl?,
    private val deviceAuthorizationEndpoint: HttpUrl?,
)

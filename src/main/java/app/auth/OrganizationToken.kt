/*
 * Holds an organization's access and refresh tokens with its cell URL and optional web URLs.
 */
package app.auth

data class OrganizationToken(
    val cellUrl: String,
    val defaultWebUrl: String?,
    val legacyWebUrl: String?,
    val organizationId: String,
    val organizationName: String?,
    val organizationSlug: String?,
    val refreshToken: String,
    val token: String
)

/*
 * Describes a login provider by method type, optional URL and optional Okta client settings.
 */
package app.auth

data class IdentityProvider(
    val id: String,
    val name: String?,
    val type: LoginMethod,
    val url: String?,
    val state: String,
    val oktaConfiguration: OktaConfiguration?
) {
    data class OktaConfiguration(
        val clientId: String,
        val discoveryUrl: String,
    )
}

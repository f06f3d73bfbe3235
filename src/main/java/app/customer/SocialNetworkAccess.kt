/*
 * Describes access to one social network: its id, user name, optional picture URL and refresh
 * flag.
 */
package app.customer

data class SocialNetworkAccess(
    val socialNetworkId: String,
    val isAuthorizationRefreshRequired: Boolean,
    val socialNetworkUserName: String,
    val socialNetworkUserPictureUrl: String?
)

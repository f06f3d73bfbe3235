/*
 * Describes one social network account linked to an owner, with a reauthorization flag.
 */
package app.model.owner

data class MCSocialNetworkAccess(
    val socialNetworkId: String,
    val isAuthorizationRefreshRequired: Boolean,
    val socialNetworkUserName: String,
    val socialNetworkUserPictureUrl: String?
)

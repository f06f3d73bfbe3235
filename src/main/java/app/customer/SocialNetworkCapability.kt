/*
 * Groups a social network's id with its optional share and stats capabilities.
 */
package app.customer

data class SocialNetworkCapability(
    val socialNetworkId: String,
    val socialNetworkShare: SocialNetworkShare?,
    val socialNetworkStats: SocialNetworkStats?
)

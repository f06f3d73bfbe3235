/*
 * States what an organization can do on one social network: sharing and statistics.
 */
package app.model.owner

data class SocialNetworkCapability(
    val socialNetworkId: String,
    val socialNetworkShare: SocialNetworkShare?,
    val socialNetworkStats: SocialNetworkStats?
)

/*
 * Holds the sharing flag and maximum comment length for one network; either may be null.
 */
package app.model.owner

data class SocialNetworkShare(
    val isShareSupported: Boolean?,
    val maxCommentLength: Int?
)

/*
 * Holds a network id, its sharing flag and an optional suggested comment.
 */
package app.share

import app.util3.LocalizedString

data class ResolvedSocialNetwork(
    val socialNetworkId: String,
    val sharingEnabled: Boolean,
    val suggestedComment: LocalizedString?
)

/*
 * Pairs two nullable Boolean flags, for reactions and comments.
 */
package app.model.owner

data class SocialNetworkStats(val hasReaction: Boolean?, val hasComment: Boolean?)

/*
 * Nullable flags for whether a social network offers reactions and comments.
 */
package app.customer

data class SocialNetworkStats(
    private val hasReaction: Boolean?,
    private val hasComment: Boolean?
) {
    fun getHasComment() = hasComment
    fun getHasReaction() = hasReaction
}

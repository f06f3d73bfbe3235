/*
 * Bundles comment and like totals, their flags, reaction counts and an untyped reaction list.
 */
package app.content13

import app.reaction.ReactionCounts

data class Reactions(
    val comments: Int,
    val isCommentVisible: Boolean,
    val likes: Int,
    val isLiked : Boolean,
    val isLikable : Boolean,
    val reactionCounts : ReactionCounts,
    val userReactions : List<*>
)

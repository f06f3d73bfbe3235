/*
 * Converts API reaction data into the app's reaction model. toReactionSummary needs its comment,
 * like and visibility fields and returns null if any is missing, then delegates to toReactionSet
 * and toReactionTypes, which never return null but fall back to empty results. Entries with a
 * missing count or an unmapped type are filtered out one by one rather than failing the whole set.
 */
package app.mapper

import app.content13.Reactions
import belririx.ApiBlockReaction
import belririx.ApiReactionCount
import belririx.ApiReactionType
import belririx.ReactionCounts as ApiReactionCounts
import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts

fun ApiReactionType.toReactionType(): Reaction? = when (this) {
    ApiReactionType.CRY -> Reaction.CRY
    ApiReactionType.EMBARRASSED -> Reaction.EMBARRASSED
    ApiReactionType.JOY -> Reaction.JOY
    ApiReactionType.SURPRISED -> Reaction.SURPRISED
    ApiReactionType.HEART -> Reaction.HEART
    ApiReactionType.THUMBS_UP -> Reaction.THUMBS_UP
    // LIKE has no matching Reaction and is dropped like UNKNOWN, so callers see only the six
    // mapped types.
    ApiReactionType.LIKE, ApiReactionType.UNKNOWN -> null
}

private fun ApiReactionCount.toReactionCount(): ReactionCount? {
    val count = this.count ?: return null
    val type = this.type?.toReactionType() ?: return null
    return ReactionCount(type, count)
}

fun ApiReactionCounts?.toReactionSet(): ReactionCounts {
    if (this == null) return ReactionCounts(emptyList(), 0)
    val total = this.total ?: return ReactionCounts(emptyList(), 0)
    val details = this.details ?: return ReactionCounts(emptyList(), 0)
    // The total is passed through unchanged, so it can exceed the sum of the kept details; for
    // example total 5 with details LIKE 2 and HEART 3 keeps only HEART 3 but still reports 5.
    return ReactionCounts(details.mapNotNull { it.toReactionCount() }, total)
}

fun List<ApiReactionType>?.toReactionTypes(): List<Reaction> =
    this?.mapNotNull { it.toReactionType() } ?: emptyList()

fun ApiBlockReaction.toReactionSummary(): Reactions? {
    val comments = this.comments ?: return null
    val isCommentCountVisible = this.isCommentCountVisible ?: return null
    val likes = this.likes ?: return null
    val isLiked = this.isLiked ?: return null
    val isLikable = this.isLikable ?: return null
    val reactionCounts = this.reactionCounts.toReactionSet()
    val currentUserReactions = this.currentUserReactions.toReactionTypes()
    return Reactions(comments, isCommentCountVisible, likes, isLiked, isLikable, reactionCounts, currentUserReactions)
}

/*
 * Converts reaction state between the content Reactions and the stored Reactions, with private
 * helpers translating each reaction kind, per-kind count and count summary. Writing succeeds for
 * every content reaction. Reading drops stored UNKNOWN entries, treats a missing summary or detail
 * list as empty, and treats a missing likable flag as true.
 */
package app.convert

import app.content13.Reactions
import app.reaction.Reaction as Reaction2
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import storage.common.DbReactionCount as DbReactionCount2
import storage.common.OpReactionCounts
import storage.common.Reactions as OpReactions
import storage.common.ReactionType

// ---------------- Helper (Reactions) ----------------

private fun Reaction2.toOpReactionType(): ReactionType =
    when (this) {
        // Maps each value one to one by name; with no else branch, a new content reaction must get
        // a stored type before this compiles.
        Reaction2.CRY -> ReactionType.CRY
        Reaction2.EMBARRASSED -> ReactionType.EMBARRASSED
        Reaction2.JOY -> ReactionType.JOY
        Reaction2.SURPRISED -> ReactionType.SURPRISED
        Reaction2.HEART -> ReactionType.HEART
        Reaction2.THUMBS_UP -> ReactionType.THUMBS_UP
    }

private fun ReactionCount.toOpEntry(): DbReactionCount2 =
    DbReactionCount2(
        type = this.type.toOpReactionType(),
        count = this.count,
    )

private fun ReactionCounts.toOpSummary(): OpReactionCounts =
    OpReactionCounts(
        details = this.details.map { it.toOpEntry() },
        total = this.total,
    )

private fun List<Reaction2>.toOpReactionTypes(): List<ReactionType> =
    this.map { it.toOpReactionType() }

/**
 * Returns null for a count whose type has no content counterpart, so the summary can drop it with
 * mapNotNull.
 */
private fun DbReactionCount2.toZhEntry(): ReactionCount? {
    val t = this.type.toZhReactionType() ?: return null
    return ReactionCount(type = t, count = this.count)
}

private fun ReactionType.toZhReactionType(): Reaction2? =
    when (this) {
        ReactionType.CRY -> Reaction2.CRY
        ReactionType.EMBARRASSED -> Reaction2.EMBARRASSED
        ReactionType.JOY -> Reaction2.JOY
        ReactionType.SURPRISED -> Reaction2.SURPRISED
        ReactionType.HEART -> Reaction2.HEART
        ReactionType.THUMBS_UP -> Reaction2.THUMBS_UP
        ReactionType.UNKNOWN -> null
    }

/**
 * For example, a stored summary with details CRY 2 and UNKNOWN 1 and total 3 reads back as details
 * CRY 2 with total 3, because the total is copied rather than recomputed.
 */
private fun OpReactionCounts?.toZhSummary(): ReactionCounts =
    this
        ?.let { summary ->
            ReactionCounts(
                details =
                    summary.details
                        ?.mapNotNull { it.toZhEntry() }
                        .orEmpty(),
                total = summary.total,
            )
        }
        ?: ReactionCounts(details = emptyList(), total = 0)

/**
 * A null list reads as empty, and UNKNOWN entries are skipped, so the result can be shorter than
 * the stored list.
 */
fun List<ReactionType>?.toZhReactionTypes(): List<Reaction2> =
    this.orEmpty().mapNotNull { it.toZhReactionType() }

// ---------------- Reactions (storage <-> content) ----------------

fun Reactions.toOpPost(): OpReactions =
    OpReactions(
        comments = this.comments,
        isCommentVisible = this.isCommentVisible,
        likes = this.likes,
        isLiked = this.isLiked,
        isLikable = this.isLikable,
        reactionCounts = this.reactionCounts.toOpSummary(),
        userReaction = this.userReactions.filterIsInstance<Reaction2>().toOpReactionTypes(),
    )

fun OpReactions.toZhPost(): Reactions =
    Reactions(
        comments = this.comments,
        isCommentVisible = this.isCommentVisible,
        likes = this.likes,
        isLiked = this.isLiked,
        isLikable = this.isLikable ?: true,
        // likable when not stored
        reactionCounts = this.reactionCounts.toZhSummary(),
        userReactions = this.userReaction.toZhReactionTypes(),
    )

/*
 * Converts reaction types, single counts and count summaries between the domain and database
 * models in both directions. Writing covers every domain reaction. Reading drops what the domain
 * cannot hold: UNKNOWN maps to null, its count entry is skipped, and the total is copied
 * unchanged.
 */
package app.content.mapper

import app.reaction.Reaction
import app.reaction.ReactionCount
import app.reaction.ReactionCounts
import com.calvinor.android.database.model.DbReactionCount
import com.calvinor.android.database.model.DbReactionCounts
import com.calvinor.android.database.model.DbReactionType

// The stored reactions of a content or comment (DbContentMapper.kt's content half stays out of the
// build; the domain's ReactionType is app.reaction.Reaction).

fun Reaction.toDbReactionType(): DbReactionType {
    return when (this) {
        Reaction.CRY -> DbReactionType.CRY
        Reaction.EMBARRASSED -> DbReactionType.EMBARRASSED
        Reaction.JOY -> DbReactionType.JOY
        Reaction.SURPRISED -> DbReactionType.SURPRISED
        Reaction.HEART -> DbReactionType.HEART
        Reaction.THUMBS_UP -> DbReactionType.THUMBS_UP
    }
}

fun ReactionCount.toDbReactionCount(): DbReactionCount {
    return DbReactionCount(
        type = type.toDbReactionType(),
        count = count,
    )
}

fun ReactionCounts.toDbReactionCounts(): DbReactionCounts {
    return DbReactionCounts(
        details = details.map { it.toDbReactionCount() },
        total = total,
    )
}

fun DbReactionType.toReactionType(): Reaction? {
    return when (this) {
        DbReactionType.CRY -> Reaction.CRY
        DbReactionType.EMBARRASSED -> Reaction.EMBARRASSED
        DbReactionType.JOY -> Reaction.JOY
        DbReactionType.SURPRISED -> Reaction.SURPRISED
        DbReactionType.HEART -> Reaction.HEART
        DbReactionType.THUMBS_UP -> Reaction.THUMBS_UP
        DbReactionType.UNKNOWN -> null
    }
}

fun DbReactionCount.toReactionCount(): ReactionCount? {
    // The `?: return null` inside the argument list leaves the function before any ReactionCount
    // is built.
    return ReactionCount(
        type = type.toReactionType() ?: return null,
        count = count,
    )
}

fun DbReactionCounts.toReactionCounts(): ReactionCounts {
    // For example, details CRY 2 and UNKNOWN 1 with total 3 read back as only CRY 2, still with
    // total 3.
    return ReactionCounts(
        details = details.mapNotNull { it.toReactionCount() },
        total = total,
    )
}

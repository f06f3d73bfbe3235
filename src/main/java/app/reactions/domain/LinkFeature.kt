package app.reactions.domain

import app.reaction.ContentKey
import app.reaction.Reaction
import app.result2.Result

/**
 * Gets a page of the users who reacted to a content item: for the organization contentId, those
 * who left one of the given reactions (any reaction when the list is empty), from the page at the
 * cursor label (the first page when it is null). A success carries a [ReactionUsersPage].
 */
interface LinkFeature {
    suspend fun sendReaction(
        contentId: String,
        reactions: List<Reaction>,
        contentKey: ContentKey,
        label: String?,
    ): Result
}

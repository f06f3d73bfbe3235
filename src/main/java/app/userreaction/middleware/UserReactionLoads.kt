package app.userreaction.middleware

import app.auth.AuthState
import app.mc.model.ErrorMessage
import app.reaction.ContentKey
import app.reaction.Reaction
import app.reactions.domain.LinkFeature
import app.reactions.domain.ReactionUsersPage
import app.result2.Result

/**
 * Loads one page of the users who reacted to the content with the tab's reaction (with any
 * reaction for the tab of all), for the organization of the signed-in owner; gives the page, or
 * the error's message.
 */
internal suspend fun LinkFeature.loadPage(
    owner: AuthState.Authenticated,
    contentKey: ContentKey,
    reaction: Reaction?,
    cursor: String?,
): Pair<ReactionUsersPage?, String?> =
    when (val result = sendReaction(owner.token.organizationId, listOfNotNull(reaction), contentKey, cursor)) {
        is Result.Success -> result.data as ReactionUsersPage to null
        is Result.Error -> null to ((result.data as? ErrorMessage)?.errorMessage ?: result.data?.toString().orEmpty())
    }

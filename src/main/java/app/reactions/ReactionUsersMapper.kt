package app.reactions

import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import app.reaction.MCUserReaction
import app.reaction.Reaction
import app.reaction.models.ApiReactionUsersResponse
import app.reactions.domain.ReactionUsersPage
import mediaurl.ImageUrlBuilder

/**
 * A page of the users who reacted: each user with an id (or the uid that stands for it) and the
 * reactions the app knows (a reaction type it has no emoji for is left out); the picture is the
 * user's profile picture. More pages follow when the answer says so.
 */
internal fun ApiReactionUsersResponse.toDomain(userImageUrlBuilder: ImageUrlBuilder): ReactionUsersPage {
    val users = items.orEmpty().mapNotNull { item ->
        val user = item.user ?: return@mapNotNull null
        val id = user.id ?: user.uid ?: return@mapNotNull null
        MCUserReaction(
            reaction = item.reactions.orEmpty().mapNotNull { type -> Reaction.entries.firstOrNull { it.name == type.name } },
            user = UserInfo.SimpleUserInfo(
                id = FieldIdDto(id),
                email = user.email,
                firstName = user.firstName,
                lastName = user.lastName,
                fullName = user.fullName,
                pictureUrl = userImageUrlBuilder.getProfilePictureUrl(id),
                profilePrimaryFieldValues = user.profilePrimaryFieldValues,
            ),
        )
    }
    return ReactionUsersPage(users, cursor, more == true)
}

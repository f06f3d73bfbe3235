package app.convert

import app.community.database.DbBlocksUser
import app.community.database.DbUser
import app.content13.ContentItem
import app.content13.Registration
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import app.util.mergeLists
import storage.common.DbBlock
import storage.common.DbBlockType
import storage.common.DbSerializedUser
import storage.common.RelationType

/**
 * Builds the related (non-author) user stored in a block's flattened columns, or null when the
 * block type is unknown, has no related user, or the id column is empty.
 */
fun DbBlock.toBlock(dataType: RelationType): UserInfo.SimpleUserInfo? {
    return blockType?.let {
        when (it) {
            DbBlockType.POST -> {
                // Only the relation named by postUserDataType yields a user for a post block; any
                // other relation gives null even when post user columns are set.
                if (dataType == postUserDataType) {
                    postDataUserId?.let { id ->
                        UserInfo.SimpleUserInfo(
                            id = FieldIdDto(id),
                            email = postDataUserEmail,
                            firstName = postDataUserFirstname,
                            lastName = postDataUserLastname,
                            fullName = postDataUserFullName,
                            pictureUrl = postDataUserPictureUrl,
                            primaryFieldValues = postDataUserProfilePrimaryField,
                        )
                    }
                } else null
            }
            // These block types carry no related-user columns, so they never produce a user here.
            DbBlockType.ARTICLE,
            DbBlockType.VIDEO,
            DbBlockType.VIDEO_PLAYLIST,
            DbBlockType.PAGE,
            DbBlockType.SPACE,
            DbBlockType.LEARNING -> null

            DbBlockType.EVENT -> {
                // Mirrors the post branch: event user columns are read only for eventUserDataType,
                // so one block row can serve one relation per call.
                if (dataType == eventUserDataType) {
                    eventDataUserId?.let { id ->
                        UserInfo.SimpleUserInfo(
                            id = FieldIdDto(id),
                            email = eventDataUserEmail,
                            firstName = eventDataUserFirstname,
                            lastName = eventDataUserLastname,
                            fullName = eventDataUserFullName,
                            pictureUrl = eventDataUserPictureUrl ,
                            primaryFieldValues = eventDataUserProfilePrimaryField,
                        )
                    }
                } else null
            }
        }

    }

}

/**
 * Blocks without a matching user are dropped, so the result can be shorter than the input and may
 * be empty.
 */
fun List<DbBlock>.getBlockUsers(dataType: RelationType): List<UserInfo.SimpleUserInfo> =
    mapNotNull { it.toBlock(dataType) }

fun ContentItem.getAtachedUsers(): List<DbUser>? {
    return when (this) {
        is ContentItem.Article,
        is ContentItem.Video,
        is ContentItem.VideoPlaylist,
        is ContentItem.Page -> {
            null
        }

        is ContentItem.Event -> {
            // Closed registration has no attendee list, so only organizers can contribute for such
            // an event.
            val attendees = when (val registration = attendancy) {
                is Registration.Open -> registration.attendees
                is Registration.Limited -> registration.attendees
                is Registration.Closed -> null
            }
            val attendeeUsers = attendees?.toDbUsers()
            val organizerUsers = organizers?.toDbUsers()
            // An event with no attendees and no organizers returns null rather than an empty list,
            // matching the other types that have nothing attached.
            if (attendeeUsers.isNullOrEmpty() && organizerUsers.isNullOrEmpty()) {
                null
            } else {
                mergeLists(attendeeUsers, organizerUsers)
            }
        }

        is ContentItem.Post -> {
            // Null mentions stay null; an empty mention list is returned as an empty list, unlike
            // the event branch.
            mentions?.toDbUsers()
        }

        is ContentItem.Space -> {
            // Members is read without a null check, so a space always returns a list, possibly
            // empty.
            members.toDbUsers()
        }

        is ContentItem.Learning -> {
            null
        }
    }
}

/**
 * Builds the author of a block from the author columns of its type; a missing id column gives null
 * even if the other author fields are filled.
 */
fun DbBlock.toBlockUser(): UserInfo.SimpleUserInfo? {
    return blockType?.let {
        when (it) {
            DbBlockType.POST -> {
                postAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = postAuthorEmail,
                        firstName = postAuthorFirstname,
                        lastName = postAuthorLastname,
                        fullName = postAuthorFullName,
                        pictureUrl = postAuthorPictureUrl,
                        primaryFieldValues = postAuthorProfilePrimaryField,
                    )
                }
            }
            DbBlockType.ARTICLE -> {
                articleAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = articleAuthorEmail,
                        firstName = articleAuthorFirstname,
                        lastName = articleAuthorLastname,
                        fullName = articleAuthorFullName,
                        pictureUrl = articleAuthorPictureUrl,
                        primaryFieldValues = articleAuthorProfilePrimaryField,
                    )
                }
            }
            DbBlockType.EVENT -> {
                eventAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = eventAuthorEmail,
                        firstName = eventAuthorFirstname,
                        lastName =eventAuthorLastname,
                        fullName = eventAuthorFullName,
                        pictureUrl =eventAuthorPictureUrl,
                        primaryFieldValues = eventAuthorProfilePrimaryField,
                    )
                }
            }
            DbBlockType.VIDEO ->{
                videoAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = videoAuthorEmail,
                        firstName = videoAuthorFirstname,
                        lastName = videoAuthorLastname,
                        fullName = videoAuthorFullName,
                        pictureUrl = videoAuthorPictureUrl,
                        primaryFieldValues = videoAuthorProfilePrimaryField,
                    )
                }
            }
            DbBlockType.VIDEO_PLAYLIST -> {
                videoPlaylistAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email =videoPlaylistAuthorEmail,
                        firstName = videoPlaylistAuthorFirstname,
                        lastName = videoPlaylistAuthorLastname,
                        fullName = videoPlaylistAuthorFullName,
                        pictureUrl = videoPlaylistAuthorPictureUrl,
                        primaryFieldValues = videoPlaylistAuthorProfilePrimaryField,
                    )
                }
            }
            DbBlockType.PAGE -> {
                pageAuthorId?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email =pageAuthorEmail,
                        firstName = pageAuthorFirstname,
                        lastName = pageAuthorLastname,
                        fullName = pageAuthorFullName,
                        pictureUrl = pageAuthorPictureUrl,
                        primaryFieldValues = pageAuthorProfilePrimaryField,
                    )
                }
            }
            // Space and learning blocks have no author columns.
            DbBlockType.SPACE -> null
            DbBlockType.LEARNING -> null
        }
    }
}

/**
 * Position is the user's index within its own relation list, so attendees and organizers of one
 * event each start at 0.
 */
fun UserInfo.toBlocksUser(
    blockType: DbBlockType,
    blockId: String,
    dataType: RelationType,
    position: Int
): DbBlocksUser {
    return DbBlocksUser(
        blockType,
        id.value,
        blockId,
        dataType,
        position
    )
}

fun ContentItem.getAtachedBlocksUsers(): List<DbBlocksUser>? {
    return when (this) {
        is ContentItem.Article,
        is ContentItem.Video,
        is ContentItem.VideoPlaylist,
        is ContentItem.Page -> {
            null
        }

        is ContentItem.Event -> {
            val attendees = when (val registration = attendancy) {
                is Registration.Open -> registration.attendees
                is Registration.Limited -> registration.attendees
                is Registration.Closed -> null
            }
            // Indexes are taken before merging, so a merged list holds pairs like attendee 0 and
            // organizer 0 that are told apart only by relation type.
            val attendeeUsers = attendees?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.EVENT, id.value, RelationType.ATTENDEES, index)
            }
            val organizerUsers = organizers?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.EVENT, id.value, RelationType.ORGANIZERS, index)
            }
            // Same rule as getAtachedUsers: null when both lists are null or empty, so the two
            // functions agree on which items have attached users.
            if (!attendeeUsers.isNullOrEmpty() || !organizerUsers.isNullOrEmpty()) {
                mergeLists(attendeeUsers, organizerUsers)
            } else {
                null
            }
        }

        is ContentItem.Post -> {
            mentions?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.POST, id.value, RelationType.MENTIONS, index)
            }
        }

        is ContentItem.Space -> {
            // Like getAtachedUsers, spaces always give a list, one entry per member in member
            // order.
            members.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.SPACE, id.value, RelationType.MEMBERS, index)
            }
        }

        is ContentItem.Learning -> {
            null
        }
    }
}

/**
 * Argument order follows the DbSerializedUser constructor, not the field order of SimpleUserInfo;
 * keep it in step if either changes.
 */
fun UserInfo.SimpleUserInfo.toDbSerializedUser(): DbSerializedUser =
    DbSerializedUser(
        id.value,
        pictureUrl,
        email,
        lastName,
        firstName,
        fullName,
        primaryFieldValues
    )

fun List<UserInfo.SimpleUserInfo>.toDbSerializedUsers(): List<DbSerializedUser> =
    map { it.toDbSerializedUser() }

// Only the user's own fields are known here; the remaining DbUser columns stay empty.
fun UserInfo.SimpleUserInfo.toDbUser(): DbUser =
    DbUser(
        id.value,
        pictureUrl,
        firstName,
        fullName,
        primaryFieldValues,
        email,
        lastName,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )

fun List<UserInfo.SimpleUserInfo>.toDbUsers(): List<DbUser> =
    map { it.toDbUser() }

/**
 * Inverse of toDbSerializedUser, so a round trip keeps all seven user fields.
 */
fun DbSerializedUser.toSimpleUserInfo(): UserInfo.SimpleUserInfo =
    UserInfo.SimpleUserInfo(
        id = FieldIdDto(id),
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = pictureUrl,
        primaryFieldValues = primaryFieldValues,
    )

fun List<DbSerializedUser>.toSimpleUserInfos(): List<UserInfo.SimpleUserInfo> =
    map { it.toSimpleUserInfo() }

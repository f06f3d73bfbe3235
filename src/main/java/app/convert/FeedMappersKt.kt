/*
 * Converts between feed content models, database block rows and user records. toBlock and
 * getBlockUsers read the relation user stored on a block row for one RelationType. toBlockUser
 * reads the author columns chosen by the block type. getAtachedUsers and getAtachedBlocksUsers
 * walk a ContentItem's attached users (event attendees and organizers, post mentions, space
 * members) into DbUser rows or into DbBlocksUser link rows that carry a position. The remaining
 * functions map SimpleUserInfo to and from DbSerializedUser and DbUser; all functions are
 * stateless extensions, so they can be called in any order.
 */
package app.convert

import app.community.database.DbBlocksUser
import app.community.database.DbUser
import app.content13.ContentItem
import app.content13.Registration
import app.model.enums.FieldIdDto
import app.model.enums.UserInfo
import app.valdenor.SelectAllBlock as DbBlock
import app.listing.ListMerger.merge as mergeLists
import storage.common.DbBlockType
import storage.common.DbSerializedUser
import storage.common.RelationType

/**
 * Returns null in several cases: block_type is null, the type has no relation user columns,
 * dataType does not match the row's stored relation, or the user id column is null. For example, a
 * POST row whose post_user_data_type is MENTIONS yields a user for toBlock(MENTIONS) but null for
 * toBlock(ATTENDEES).
 */
fun DbBlock.toBlock(dataType: RelationType): UserInfo.SimpleUserInfo? {
    // A null block_type ends the call with null before any column is read.
    return block_type?.let {
        when (it) {
            DbBlockType.POST -> {
                // Only the relation named by post_user_data_type yields a user for a post block; any
                // other relation gives null even when post user columns are set.
                if (dataType == post_user_data_type) {
                    // The id column alone decides whether a user exists: when it is null, nothing
                    // is built even if the email or name columns hold values.
                    post_data_user_id?.let { id ->
                        UserInfo.SimpleUserInfo(
                            id = FieldIdDto(id),
                            email = post_data_user_email,
                            firstName = post_data_user_firstname,
                            lastName = post_data_user_lastname,
                            fullName = post_data_user_full_name,
                            pictureUrl = post_data_user_picture_url,
                            profilePrimaryFieldValues = post_data_user_profile_primary_field,
                        )
                    }
                } else null
            }
            // These block types have no relation user columns in this mapping, so they yield null
            // for every dataType.
            DbBlockType.ARTICLE,
            DbBlockType.VIDEO,
            DbBlockType.VIDEO_PLAYLIST,
            DbBlockType.PAGE,
            DbBlockType.SPACE,
            DbBlockType.LEARNING -> null

            DbBlockType.EVENT -> {
                // Mirrors the post branch: event user columns are read only for event_user_data_type,
                // so one block row can serve one relation per call.
                if (dataType == event_user_data_type) {
                    event_data_user_id?.let { id ->
                        UserInfo.SimpleUserInfo(
                            id = FieldIdDto(id),
                            email = event_data_user_email,
                            firstName = event_data_user_firstname,
                            lastName = event_data_user_lastname,
                            fullName = event_data_user_full_name,
                            pictureUrl = event_data_user_picture_url ,
                            profilePrimaryFieldValues = event_data_user_profile_primary_field,
                        )
                    }
                } else null
            }
        }

    }

}

/**
 * mapNotNull drops each row that toBlock turned into null and keeps the input order. For example,
 * three rows where one is an ARTICLE and one has a different stored relation give a one-element
 * list.
 */
fun List<DbBlock>.getBlockUsers(dataType: RelationType): List<UserInfo.SimpleUserInfo> =
    mapNotNull { it.toBlock(dataType) }

/**
 * Null and empty are distinct results here. Article, Video, VideoPlaylist, Page and Learning give
 * null. A Post with a null mentions list gives null, but an empty mentions list gives an empty
 * list.
 */
fun ContentItem.getAtachedUsers(): List<DbUser>? {
    return when (this) {
        is ContentItem.Article,
        is ContentItem.Video,
        is ContentItem.VideoPlaylist,
        is ContentItem.Page -> {
            null
        }

        is ContentItem.Event -> {
            // A Disabled registration has no attendee list, so only the organizers can contribute
            // users.
            val attendees = when (val registration = attendancy) {
                is Registration.Unlimited -> registration.attendees
                is Registration.Limited -> registration.attendees
                is Registration.Disabled -> null
            }
            val attendeeUsers = attendees?.toDbUsers()
            val organizerUsers = organizers?.toDbUsers()
            // For example, empty attendees with null organizers give null rather than an empty
            // list. Null attendees with one organizer still go on to the merge.
            if (attendeeUsers.isNullOrEmpty() && organizerUsers.isNullOrEmpty()) {
                null
            } else {
                // Either argument may be null at this point, for instance null attendees beside a
                // non-empty organizer list.
                mergeLists(attendeeUsers, organizerUsers)
            }
        }

        is ContentItem.Post -> {
            mentions?.toDbUsers()
        }

        is ContentItem.Space -> {
            // members is read without a null check, so a Space always yields a list, possibly an
            // empty one.
            members.toDbUsers()
        }

        is ContentItem.Learning -> {
            null
        }
    }
}

/**
 * Picks the author of the block, unlike toBlock, which picks a relation user. Each type reads its
 * own prefixed author columns, a null author id gives null, and SPACE and LEARNING always give
 * null.
 */
fun DbBlock.toBlockUser(): UserInfo.SimpleUserInfo? {
    return block_type?.let {
        when (it) {
            DbBlockType.POST -> {
                post_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = post_author_email,
                        firstName = post_author_firstname,
                        lastName = post_author_lastname,
                        fullName = post_author_full_name,
                        pictureUrl = post_author_picture_url,
                        profilePrimaryFieldValues = post_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.ARTICLE -> {
                article_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = article_author_email,
                        firstName = article_author_firstname,
                        lastName = article_author_lastname,
                        fullName = article_author_full_name,
                        pictureUrl = article_author_picture_url,
                        profilePrimaryFieldValues = article_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.EVENT -> {
                event_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = event_author_email,
                        firstName = event_author_firstname,
                        lastName =event_author_lastname,
                        fullName = event_author_full_name,
                        pictureUrl =event_author_picture_url,
                        profilePrimaryFieldValues = event_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.VIDEO ->{
                video_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email = video_author_email,
                        firstName = video_author_firstname,
                        lastName = video_author_lastname,
                        fullName = video_author_full_name,
                        pictureUrl = video_author_picture_url,
                        profilePrimaryFieldValues = video_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.VIDEO_PLAYLIST -> {
                video_playlist_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email =video_playlist_author_email,
                        firstName = video_playlist_author_firstname,
                        lastName = video_playlist_author_lastname,
                        fullName = video_playlist_author_full_name,
                        pictureUrl = video_playlist_author_picture_url,
                        profilePrimaryFieldValues = video_playlist_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.PAGE -> {
                page_author_id?.let { id ->
                    UserInfo.SimpleUserInfo(
                        id = FieldIdDto(id),
                        email =page_author_email,
                        firstName = page_author_firstname,
                        lastName = page_author_lastname,
                        fullName = page_author_full_name,
                        pictureUrl = page_author_picture_url,
                        profilePrimaryFieldValues = page_author_profile_primary_field,
                    )
                }
            }
            DbBlockType.SPACE -> null
            DbBlockType.LEARNING -> null
        }
    }
}

/**
 * The values are passed to DbBlocksUser by position: block type, this user's id, the block id, the
 * relation, then the position widened to Long. Reordering them would need a matching change in
 * that constructor.
 */
fun UserInfo.toBlocksUser(
    block_type: DbBlockType,
    blockId: String,
    dataType: RelationType,
    position: Int
): DbBlocksUser {
    return DbBlocksUser(
        block_type,
        id.id,
        blockId,
        dataType,
        position.toLong()
    )
}

/**
 * Works like getAtachedUsers but builds link rows, and it has the same null and empty rules per
 * content type. Each list's index becomes the position, so attendees and organizers each count
 * from 0. For example, two attendees and one organizer give positions 0 and 1 under ATTENDEES and
 * 0 under ORGANIZERS, all keyed to the event's id.id.
 */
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
                is Registration.Unlimited -> registration.attendees
                is Registration.Limited -> registration.attendees
                is Registration.Disabled -> null
            }
            val attendeeUsers = attendees?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.EVENT, id.id, RelationType.ATTENDEES, index)
            }
            val organizerUsers = organizers?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.EVENT, id.id, RelationType.ORGANIZERS, index)
            }
            // This is the same test as in getAtachedUsers, written in negated form, so both
            // functions return null for exactly the same attendee and organizer states.
            if (!attendeeUsers.isNullOrEmpty() || !organizerUsers.isNullOrEmpty()) {
                mergeLists(attendeeUsers, organizerUsers)
            } else {
                null
            }
        }

        is ContentItem.Post -> {
            // id.id is the content item's own id, and it serves as the blockId of every link row.
            mentions?.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.POST, id.id, RelationType.MENTIONS, index)
            }
        }

        is ContentItem.Space -> {
            members.mapIndexed { index, user ->
                user.toBlocksUser(DbBlockType.SPACE, id.id, RelationType.MEMBERS, index)
            }
        }

        is ContentItem.Learning -> {
            null
        }
    }
}

/**
 * filterIsInstance<String> keeps only the String entries of profilePrimaryFieldValues. A null list
 * stays null through the safe call.
 */
fun UserInfo.SimpleUserInfo.toDbSerializedUser(): DbSerializedUser =
    DbSerializedUser(
        id.id,
        pictureUrl,
        email,
        lastName,
        firstName,
        fullName,
        profilePrimaryFieldValues?.filterIsInstance<String>()
    )

/**
 * Converts one to one and keeps the list order.
 */
fun List<UserInfo.SimpleUserInfo>.toDbSerializedUsers(): List<DbSerializedUser> =
    map { it.toDbSerializedUser() }

// Only the user's own fields are known here; the remaining DbUser columns stay empty.
fun UserInfo.SimpleUserInfo.toDbUser(): DbUser =
    DbUser(
        user_id = id.id,
        user_email = email,
        user_full_name = fullName,
        user_picture_url = pictureUrl,
        user_profile_primary_field = profilePrimaryFieldValues,
        user_firstname = firstName,
        user_lastname = lastName,
        user_cover_url = null,
        user_job_title = null,
        user_location = null,
        user_directory_id = null,
        user_customer_id = null,
        user_followed = null,
        user_contact_fields = null,
        user_profile_fields = null,
        user_relations = null,
        user_extensions = null,
        legacy_user_contact_fields = null
    )

/**
 * Converts one to one and keeps the list order; every element gets the same null non-user columns
 * from toDbUser.
 */
fun List<UserInfo.SimpleUserInfo>.toDbUsers(): List<DbUser> =
    map { it.toDbUser() }

/**
 * Reverses toDbSerializedUser for the fields shown. Any non-String primary field entries dropped
 * on the way in do not come back.
 */
fun DbSerializedUser.toSimpleUserInfo(): UserInfo.SimpleUserInfo =
    UserInfo.SimpleUserInfo(
        id = FieldIdDto(id),
        email = email,
        firstName = firstName,
        lastName = lastName,
        fullName = fullName,
        pictureUrl = pictureUrl,
        profilePrimaryFieldValues = primaryFieldValues,
    )

/**
 * Converts one to one and keeps the list order.
 */
fun List<DbSerializedUser>.toSimpleUserInfos(): List<UserInfo.SimpleUserInfo> =
    map { it.toSimpleUserInfo() }

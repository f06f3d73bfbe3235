/*
 * Reads and writes posts in the dbPost table through a SQLDelight driver and exposes them as
 * observable queries. insertPost binds all 33 post fields by position, turning nullable booleans
 * into 1, 0 or NULL and passing richer values through the column adapters held by database, then
 * asks TransacterImpl to notify listener lists gathered from other objects on database; clear does
 * the same after deleting rows. Reading goes from queryPost to selectPostWithShare, which wraps a
 * row mapper in SelectWithPostShareQuery; that query joins a post to its shares, their
 * communities, instances and authors, and the mapper decodes each of the 73 cursor columns by
 * position. Because both writes and reads are positional, the column order of the joined tables
 * must match the bind and cursor indices used here.
 */
package app.database5

import android.community.database.DbPost
import android.community.database.Navigable
import android.community.database.SelectWithPostShareById
import app.db2.DbInstant
import app.storage.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.calvinor.android.features.community.data.model.DbCommunityPrivacy
import com.calvinor.android.features.community.data.model.DbDriveFolder
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbLocalizedLink
import com.calvinor.android.features.community.data.model.DbMentionDetails
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.DbPostType
import com.calvinor.android.features.community.data.model.DbPostVote
import com.calvinor.android.features.community.data.model.DbRenderingType
import com.calvinor.android.features.navigation.data.model.DbNavigationNode
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Holds database for the column adapters (postAdapter, postShareAdapter, communityAdapter) and for
 * the listener lists that writes notify, and driver for running SQL; TransacterImpl supplies
 * notifyQueries, which defers notification to the end of an enclosing transaction or sends it at
 * once when there is none.
 */
internal class PostQueries(
    private val database: AppDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver), Navigable {
    /**
     * Copy-on-write list of queries to notify: a Query adds itself to its list when it gains its
     * first listener and removes itself after its last, and iteration during notification works on
     * a snapshot, so listeners can be added or removed while a notification runs.
     */
    val postListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * The list each SelectWithPostShareQuery is built with, so a post query that has listeners is
     * notified only when a notifyQueries call includes this exact list object.
     */
    val postShareListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Same copy-on-write structure as the two lists above, kept internal to the module.
     */
    internal val communityListeners: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Writes one post; INSERT OR REPLACE swaps out a conflicting row as a whole, so a field that
     * is null in dbPost becomes NULL in the table rather than keeping the stored value.
     */
    override fun insertPost(dbPost: DbPost) {
        // The identifier lets the driver cache this prepared statement and is reused for
        // notifyQueries below; the 33 placeholders fill dbPost's columns in table order, which is
        // why the bind indices must follow that order and the parameter count must equal the
        // number of placeholders.
        driver.execute(-750663513, """INSERT OR REPLACE INTO dbPost
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""".trimMargin(), 33) {
            // postId is bound as an unadapted string and is the value SelectWithPostShareQuery
            // later matches with post_id = ?.
            bindString(1, dbPost.postId)
            // Nullable booleans become 1 for true, 0 for false and NULL for null; the reader maps
            // only 1 back to true, so canDelete = true is stored as 1 and read as true, false is
            // stored as 0 and read as false, and null stays null.
            bindLong(2, dbPost.canDelete?.let { if (it) 1L else 0L })
            bindLong(3, dbPost.canEdit?.let { if (it) 1L else 0L })
            // Counts are Long values bound directly; a null count becomes SQL NULL and reads back
            // as null, because the reader takes column 3 without !!.
            bindLong(4, dbPost.commentCount)
            // Structured values go through the matching adapter on database.postAdapter, and only
            // when non-null; selectPostWithShare decodes the same column with the same adapter, so
            // encode and decode must round-trip.
            bindString(5, dbPost.content?.let { database.postAdapter.content.encode(it) })
            // Instants are encoded to a Long, so this slot uses bindLong and the reader uses
            // getLong(5) before decoding with eventEndDate.
            bindLong(6, dbPost.eventEndDate?.let { database.postAdapter.eventEndDate.encode(it) })
            bindLong(7, dbPost.eventStartDate?.let { database.postAdapter.eventStartDate.encode(it) })
            bindString(8, dbPost.excerpt?.let { database.postAdapter.excerpt.encode(it) })
            bindString(9, dbPost.files?.let { database.postAdapter.files.encode(it) })
            bindString(10, dbPost.images?.let { database.postAdapter.images.encode(it) })
            // Bound as it stands; selectPostWithShare reads column 10 with !!, so a NULL stored
            // here makes every read of that post throw.
            bindLong(11, dbPost.attachmentCount)
            bindLong(12, dbPost.hasScoreVotingSystem?.let { if (it) 1L else 0L })
            bindString(13, dbPost.instanceName?.let { database.postAdapter.instanceName.encode(it) })
            bindLong(14, dbPost.isLiked?.let { if (it) 1L else 0L })
            bindLong(15, dbPost.isQuestionAnswered?.let { if (it) 1L else 0L })
            bindLong(16, dbPost.likesCount)
            bindLong(17, dbPost.score)
            bindString(18, dbPost.status?.let { database.postAdapter.status.encode(it) })
            // Lists are kept in a single text column each, encoded by their adapter, rather than
            // in separate rows.
            bindString(19, dbPost.tagLegacyIds?.let { database.postAdapter.tagLegacyIds.encode(it) })
            bindString(20, dbPost.title?.let { database.postAdapter.title.encode(it) })
            bindString(21, dbPost.type?.let { database.postAdapter.type.encode(it) })
            bindString(22, dbPost.url?.let { database.postAdapter.url.encode(it) })
            bindString(23, dbPost.userVote?.let { database.postAdapter.userVote.encode(it) })
            bindLong(24, dbPost.version)
            bindString(25, dbPost.tagLegacyDetails?.let { database.postAdapter.tagLegacyDetails.encode(it) })
            bindLong(26, dbPost.visibleInCommunitiesCount)
            bindString(27, dbPost.tags?.let { database.postAdapter.tags.encode(it) })
            bindString(28, dbPost.mentions?.let { database.postAdapter.mentions.encode(it) })
            bindString(29, dbPost.mentionsDetails?.let { database.postAdapter.mentionsDetails.encode(it) })
            bindLong(30, dbPost.canMarkCommentAsRelevant?.let { if (it) 1L else 0L })
            bindString(31, dbPost.link?.let { database.postAdapter.link.encode(it) })
            // statusId is bound as a plain string, while status in slot 18 goes through its
            // adapter; the two are stored in separate columns.
            bindString(32, dbPost.statusId)
            // Last slot; a column appended to dbPost needs the count 33 raised, a placeholder and
            // a bind added here, and every cursor index after 32 in selectPostWithShare moved up
            // by one, since dbPost.* comes first in the join.
            bindLong(33, dbPost.canShare?.let { if (it) 1L else 0L })
        }
        // Every query that reads dbPost is refreshed after the write
        notifyQueries(-750663513) {
            // The lists are read from groupDao, communityEntryDao, settingsDao and directoryDao on
            // database, not from this object's own fields; each + builds a new combined list every
            // time the lambda runs.
            database.groupDao.postQueryList +
                    database.communityEntryDao.selectPositions +
                    database.settingsDao.postShareListeners +
                    database.directoryDao.queryList +
                    database.settingsDao.postListeners +
                    database.settingsDao.communityListeners
        }
    }

    /**
     * Passes 0 as the parameter count and no binder, and uses its own identifier so the driver
     * caches this statement apart from the insert.
     */
    override fun clear() {
        // This removes every row in dbPost, not one post. The same listener set as in insertPost is
        // notified so every open query sees the table empty.
        driver.execute(-356117691, """DELETE
        |FROM dbPost""".trimMargin(), 0)
        notifyQueries(-356117691) {
            database.groupDao.postQueryList +
                    database.communityEntryDao.selectPositions +
                    database.settingsDao.postShareListeners +
                    database.directoryDao.queryList +
                    database.settingsDao.postListeners +
                    database.settingsDao.communityListeners
        }
    }

    /**
     * Implements Navigable by giving selectPostWithShare a mapper that forwards the 73 decoded
     * columns, in order, into SelectWithPostShareById; the Query reads nothing until executed and
     * yields one element per joined row, so a post with three shares gives three elements
     * repeating the same post fields, and a post with no shares gives one element whose share,
     * community, instance and user fields are null.
     */
    override fun queryPost(postId: String): Query<SelectWithPostShareById> =
        selectPostWithShare(postId) { postId,
                                      postCanDelete,
                                      postCanEdit,
                                      postCommentCount,
                                      postContent,
                                      postEventEndDate,
                                      postEventStartDate,
                                      postExcerpt,
                                      postFiles,
                                      postImages,
                                      postAttachmentCount,
                                      postHasScoreVotingSystem,
                                      postInstanceName,
                                      postIsLiked,
                                      postIsQuestionAnswered,
                                      postLikesCount,
                                      postScore,
                                      postStatus,
                                      postTagLegacyIds,
                                      postTitle,
                                      postType,
                                      postUrl,
                                      postUserVote,
                                      postVersion,
                                      postTagLegacyDetails,
                                      postVisibleInCommunitiesCount,
                                      postTags,
                                      postMentions,
                                      postMentionsDetails,
                                      postCanMarkCommentAsRelevant,
                                      postLink,
                                      postStatusId,
                                      postCanShare,
                                      postSharePostId,
                                      postShareCommunityId,
                                      postShareAuthorId,
                                      postSharePostedAt,
                                      postSharePinned,
                                      postShareOrigin,
                                      communityId,
                                      communityCanContribute,
                                      communityCanPin,
                                      communityCanReadDescription,
                                      communityCanReadPosts,
                                      communityDescription,
                                      communityDriveFolder,
                                      communityInstanceId,
                                      communityPostStatus,
                                      communityPostTypes,
                                      communityTagsLegacy,
                                      communityThumbnailUrl,
                                      communityTitle,
                                      communityUrl,
                                      communityCanFollow,
                                      communityPrivacy,
                                      communityIsFollowing,
                                      communityAreNotificationsEnabled,
                                      communityCanRequestAccess,
                                      communityIsRequestAccessPending,
                                      communityHasDashboard,
                                      communityHasSecuredRepository,
                                      communityNavigation,
                                      communityRenderingType,
                                      instanceId,
                                      instanceName,
                                      instanceSlug,
                                      userSimpleUserId,
                                      userSimpleOrganizationId,
                                      userSimpleEmail,
                                      userSimpleFullName,
                                      userSimpleFirstName,
                                      userSimpleLastName,
                                      userSimpleProfilePictureUrl ->
            SelectWithPostShareById(
                postId,
                postCanDelete,
                postCanEdit,
                postCommentCount,
                postContent,
                postEventEndDate,
                postEventStartDate,
                postExcerpt,
                postFiles,
                postImages,
                postAttachmentCount,
                postHasScoreVotingSystem,
                postInstanceName,
                postIsLiked,
                postIsQuestionAnswered,
                postLikesCount,
                postScore,
                postStatus,
                postTagLegacyIds,
                postTitle,
                postType,
                postUrl,
                postUserVote,
                postVersion,
                postTagLegacyDetails,
                postVisibleInCommunitiesCount,
                postTags,
                postMentions,
                postMentionsDetails,
                postCanMarkCommentAsRelevant,
                postLink,
                postStatusId,
                postCanShare,
                postSharePostId,
                postShareCommunityId,
                postShareAuthorId,
                postSharePostedAt,
                postSharePinned,
                postShareOrigin,
                communityId,
                communityCanContribute,
                communityCanPin,
                communityCanReadDescription,
                communityCanReadPosts,
                communityDescription,
                communityDriveFolder,
                communityInstanceId,
                communityPostStatus,
                communityPostTypes,
                communityTagsLegacy,
                communityThumbnailUrl,
                communityTitle,
                communityUrl,
                communityCanFollow,
                communityPrivacy,
                communityIsFollowing,
                communityAreNotificationsEnabled,
                communityCanRequestAccess,
                communityIsRequestAccessPending,
                communityHasDashboard,
                communityHasSecuredRepository,
                communityNavigation,
                communityRenderingType,
                instanceId,
                instanceName,
                instanceSlug,
                userSimpleUserId,
                userSimpleOrganizationId,
                userSimpleEmail,
                userSimpleFullName,
                userSimpleFirstName,
                userSimpleLastName,
                userSimpleProfilePictureUrl
            )
        }

    /**
     * Builds a query for one post together with its shares, their communities and their authors.
     * The returned Query is registered on postShareListeners, so insertPost and clear re-run it.
     * Every field after postId may be null because of the LEFT JOINs.
     */
    fun <T : Any> selectPostWithShare(
        postId: String,
        mapper: (
            postId: String,
            postCanDelete: Boolean?,
            postCanEdit: Boolean?,
            postCommentCount: Long?,
            postContent: DbLocalizedString?,
            postEventEndDate: DbInstant?,
            postEventStartDate: DbInstant?,
            postExcerpt: DbLocalizedString?,
            postFiles: List<DbLocalizedDocument>?,
            postImages: List<DbLocalizedDocument>?,
            postAttachmentCount: Long,
            postHasScoreVotingSystem: Boolean?,
            postInstanceName: DbLocalizedString?,
            postIsLiked: Boolean?,
            postIsQuestionAnswered: Boolean?,
            postLikesCount: Long?,
            postScore: Long?,
            postStatus: DbPostStatus?,
            postTagLegacyIds: List<String>?,
            postTitle: DbLocalizedString?,
            postType: DbPostType?,
            postUrl: DbLocalizedString?,
            postUserVote: DbPostVote?,
            postVersion: Long?,
            postTagLegacyDetails: List<DbTagLegacy>?,
            postVisibleInCommunitiesCount: Long?,
            postTags: List<DbTag>?,
            postMentions: List<String>?,
            postMentionsDetails: List<DbMentionDetails>?,
            postCanMarkCommentAsRelevant: Boolean?,
            postLink: DbLocalizedLink?,
            postStatusId: String?,
            postCanShare: Boolean?,
            postSharePostId: String?,
            postShareCommunityId: String?,
            postShareAuthorId: String?,
            postSharePostedAt: DbInstant?,
            postSharePinned: Boolean?,
            postShareOrigin: Boolean?,
            communityId: String?,
            communityCanContribute: Boolean?,
            communityCanPin: Boolean?,
            communityCanReadDescription: Boolean?,
            communityCanReadPosts: Boolean?,
            communityDescription: DbLocalizedString?,
            communityDriveFolder: DbDriveFolder?,
            communityInstanceId: String?,
            communityPostStatus: List<DbPostStatus>?,
            communityPostTypes: List<DbPostType>?,
            communityTagsLegacy: List<DbTagLegacy>?,
            communityThumbnailUrl: String?,
            communityTitle: DbLocalizedString?,
            communityUrl: DbLocalizedString?,
            communityCanFollow: Boolean?,
            communityPrivacy: DbCommunityPrivacy?,
            communityIsFollowing: Boolean?,
            communityAreNotificationsEnabled: Boolean?,
            communityCanRequestAccess: Boolean?,
            communityIsRequestAccessPending: Boolean?,
            communityHasDashboard: Boolean?,
            communityHasSecuredRepository: Boolean?,
            communityNavigation: List<DbNavigationNode>?,
            communityRenderingType: DbRenderingType?,
            instanceId: String?,
            instanceName: String?,
            instanceSlug: String?,
            userSimpleUserId: String?,
            userSimpleOrganizationId: String?,
            userSimpleEmail: String?,
            userSimpleFullName: String?,
            userSimpleFirstName: String?,
            userSimpleLastName: String?,
            userSimpleProfilePictureUrl: String?
        ) -> T
    ): Query<T> =
        SelectWithPostShareQuery(postId) { cursor ->
            mapper(
                cursor.getString(0)!!,
                cursor.getLong(1)?.let { it == 1L },
                cursor.getLong(2)?.let { it == 1L },
                cursor.getLong(3),
                cursor.getString(4)?.let { database.postAdapter.content.decode(it) },
                cursor.getLong(5)?.let { database.postAdapter.eventEndDate.decode(it) },
                cursor.getLong(6)?.let { database.postAdapter.eventStartDate.decode(it) },
                cursor.getString(7)?.let { database.postAdapter.excerpt.decode(it) },
                cursor.getString(8)?.let { database.postAdapter.files.decode(it) },
                cursor.getString(9)?.let { database.postAdapter.images.decode(it) },
                cursor.getLong(10)!!,
                cursor.getLong(11)?.let { it == 1L },
                cursor.getString(12)?.let { database.postAdapter.instanceName.decode(it) },
                cursor.getLong(13)?.let { it == 1L },
                cursor.getLong(14)?.let { it == 1L },
                cursor.getLong(15),
                cursor.getLong(16),
                cursor.getString(17)?.let { database.postAdapter.status.decode(it) },
                cursor.getString(18)?.let { database.postAdapter.tagLegacyIds.decode(it) },
                cursor.getString(19)?.let { database.postAdapter.title.decode(it) },
                cursor.getString(20)?.let { database.postAdapter.type.decode(it) },
                cursor.getString(21)?.let { database.postAdapter.url.decode(it) },
                cursor.getString(22)?.let { database.postAdapter.userVote.decode(it) },
                cursor.getLong(23),
                cursor.getString(24)?.let { database.postAdapter.tagLegacyDetails.decode(it) },
                cursor.getLong(25),
                cursor.getString(26)?.let { database.postAdapter.tags.decode(it) },
                cursor.getString(27)?.let { database.postAdapter.mentions.decode(it) },
                cursor.getString(28)?.let { database.postAdapter.mentionsDetails.decode(it) },
                cursor.getLong(29)?.let { it == 1L },
                cursor.getString(30)?.let { database.postAdapter.link.decode(it) },
                cursor.getString(31),
                cursor.getLong(32)?.let { it == 1L },
                cursor.getString(33),
                cursor.getString(34),
                cursor.getString(35),
                cursor.getLong(36)?.let { database.postShareAdapter.postedAtAdapter.decode(it) },
                cursor.getLong(37)?.let { it == 1L },
                cursor.getLong(38)?.let { it == 1L },
                cursor.getString(39),
                cursor.getLong(40)?.let { it == 1L },
                cursor.getLong(41)?.let { it == 1L },
                cursor.getLong(42)?.let { it == 1L },
                cursor.getLong(43)?.let { it == 1L },
                cursor.getString(44)?.let { database.communityAdapter.community_descriptionAdapter.decode(it) },
                cursor.getString(45)?.let { database.communityAdapter.community_drive_folderAdapter.decode(it) },
                cursor.getString(46),
                cursor.getString(47)?.let { database.communityAdapter.community_post_statusAdapter.decode(it) },
                cursor.getString(48)?.let { database.communityAdapter.community_post_typesAdapter.decode(it) },
                cursor.getString(49)?.let { database.communityAdapter.community_tags_legacyAdapter.decode(it) },
                cursor.getString(50),
                cursor.getString(51)?.let { database.communityAdapter.community_titleAdapter.decode(it) },
                cursor.getString(52)?.let { database.communityAdapter.community_urlAdapter.decode(it) },
                cursor.getLong(53)?.let { it == 1L },
                cursor.getString(54)?.let { database.communityAdapter.community_privacyAdapter.decode(it) },
                cursor.getLong(55)?.let { it == 1L },
                cursor.getLong(56)?.let { it == 1L },
                cursor.getLong(57)?.let { it == 1L },
                cursor.getLong(58)?.let { it == 1L },
                cursor.getLong(59)?.let { it == 1L },
                cursor.getLong(60)?.let { it == 1L },
                cursor.getString(61)?.let { database.communityAdapter.community_navigationAdapter.decode(it) },
                cursor.getString(62)?.let { database.communityAdapter.community_rendering_typeAdapter.decode(it) },
                cursor.getString(63),
                cursor.getString(64),
                cursor.getString(65),
                cursor.getString(66),
                cursor.getString(67),
                cursor.getString(68),
                cursor.getString(69),
                cursor.getString(70),
                cursor.getString(71),
                cursor.getString(72)
            )
        }

    /**
     * Inner so that execute can reach driver; passing postShareListeners to Query is what lets
     * notifications on that list reach this query, and the mapper is applied to every cursor row
     * each time the query is executed.
     */
    private inner class SelectWithPostShareQuery<out T : Any>(
        private val postId: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(postShareListeners, mapper) {
        /**
         * Runs the join afresh on every execution: dbPost.* fills columns 0 to 32, dbPostShare.*
         * 33 to 38, dbCommunity.* 39 to 62, dbInstance.* 63 to 65 and dbUserSimpleView.* 66 to 72.
         * Each LEFT JOIN keeps the row when nothing matches, so a share whose community, instance
         * or author is missing still appears with those columns NULL; the instance is reached
         * through the community and the user through the share's author id. Rows are ordered by
         * share posting time, earliest first, and SQLite puts NULL posted_at values before all
         * others in ascending order.
         */
        override fun execute(): SqlCursor =
            driver.executeQuery(
                -1251775522, """SELECT
            |dbPost.*,
            |dbPostShare.*,
            |dbCommunity.*,
            |dbInstance.*,
            |dbUserSimpleView.*
            |FROM dbPost
            |LEFT JOIN dbPostShare ON dbPostShare.postShare_post_id = dbPost.post_id
            |LEFT JOIN dbCommunity ON dbCommunity.community_id = dbPostShare.postShare_community_id
            |LEFT JOIN dbInstance ON  dbInstance.instance_id = dbCommunity.community_instance_id
            |LEFT JOIN dbUserSimpleView ON dbUserSimpleView.userSimple_user_id = dbPostShare.postShare_author_id
            |WHERE post_id = ?
            |ORDER BY dbPostShare.postShare_posted_at ASC""".trimMargin(),
                1
            ) {
                // postId is the only parameter, matching the count of 1 above; the WHERE test is
                // an exact match, so an unknown id gives an empty result rather than an error.
                bindString(1, postId)
            }

        /**
         * A fixed label naming the .sq source and the query, shown whenever the query object is
         * printed or logged.
         */
        override fun toString(): String = "Post.sq:selectWithPostShareById"
    }
}

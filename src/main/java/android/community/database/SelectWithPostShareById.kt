package android.community.database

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

/**
 * A row of Post.sq's selectWithPostShareById: dbPost joined with each of its shares (dbPostShare),
 * the share's community (dbCommunity), that community's instance (dbInstance) and the share's
 * author (dbUserSimpleView), the columns in the query's order. Everything after the post's own
 * columns is null for a post without a share (LEFT JOIN).
 */
internal data class SelectWithPostShareById(
    val postId: String,
    val postCanDelete: Boolean?,
    val postCanEdit: Boolean?,
    val postCommentCount: Long?,
    val postContent: DbLocalizedString?,
    val postEventEndDate: DbInstant?,
    val postEventStartDate: DbInstant?,
    val postExcerpt: DbLocalizedString?,
    val postFiles: List<DbLocalizedDocument>?,
    val postImages: List<DbLocalizedDocument>?,
    val postAttachmentCount: Long,
    val postHasScoreVotingSystem: Boolean?,
    val postInstanceName: DbLocalizedString?,
    val postIsLiked: Boolean?,
    val postIsQuestionAnswered: Boolean?,
    val postLikesCount: Long?,
    val postScore: Long?,
    val postStatus: DbPostStatus?,
    val postTagLegacyIds: List<String>?,
    val postTitle: DbLocalizedString?,
    val postType: DbPostType?,
    val postUrl: DbLocalizedString?,
    val postUserVote: DbPostVote?,
    val postVersion: Long?,
    val postTagLegacyDetails: List<DbTagLegacy>?,
    val postVisibleInCommunitiesCount: Long?,
    val postTags: List<DbTag>?,
    val postMentions: List<String>?,
    val postMentionsDetails: List<DbMentionDetails>?,
    val postCanMarkCommentAsRelevant: Boolean?,
    val postLink: DbLocalizedLink?,
    val postStatusId: String?,
    val postCanShare: Boolean?,
    val postSharePostId: String?,
    val postShareCommunityId: String?,
    val postShareAuthorId: String?,
    val postSharePostedAt: DbInstant?,
    val postSharePinned: Boolean?,
    val postShareOrigin: Boolean?,
    val communityId: String?,
    val communityCanContribute: Boolean?,
    val communityCanPin: Boolean?,
    val communityCanReadDescription: Boolean?,
    val communityCanReadPosts: Boolean?,
    val communityDescription: DbLocalizedString?,
    val communityDriveFolder: DbDriveFolder?,
    val communityInstanceId: String?,
    val communityPostStatus: List<DbPostStatus>?,
    val communityPostTypes: List<DbPostType>?,
    val communityTagsLegacy: List<DbTagLegacy>?,
    val communityThumbnailUrl: String?,
    val communityTitle: DbLocalizedString?,
    val communityUrl: DbLocalizedString?,
    val communityCanFollow: Boolean?,
    val communityPrivacy: DbCommunityPrivacy?,
    val communityIsFollowing: Boolean?,
    val communityAreNotificationsEnabled: Boolean?,
    val communityCanRequestAccess: Boolean?,
    val communityIsRequestAccessPending: Boolean?,
    val communityHasDashboard: Boolean?,
    val communityHasSecuredRepository: Boolean?,
    val communityNavigation: List<DbNavigationNode>?,
    val communityRenderingType: DbRenderingType?,
    val instanceId: String?,
    val instanceName: String?,
    val instanceSlug: String?,
    val userSimpleUserId: String?,
    val userSimpleOrganizationId: String?,
    val userSimpleEmail: String?,
    val userSimpleFullName: String?,
    val userSimpleFirstName: String?,
    val userSimpleLastName: String?,
    val userSimpleProfilePictureUrl: String?,
)
